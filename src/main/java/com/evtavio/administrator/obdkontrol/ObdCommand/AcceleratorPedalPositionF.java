/*
 * Reads accelerator pedal position F through PercentageObdCommand's scaling and labels it
 * ACCELERATOR_PEDAL_POSITION_F.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Accelerator pedal position F (01 4B), A * 100 / 255 %.
 */
public class AcceleratorPedalPositionF extends PercentageObdCommand {

    public AcceleratorPedalPositionF() {
        super("01 4B");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ACCELERATOR_PEDAL_POSITION_F.getValue();
    }
}
