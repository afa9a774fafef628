/*
 * Reads accelerator pedal position D through PercentageObdCommand's scaling and labels it
 * ACCELERATOR_PEDAL_POSITION_D.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Accelerator pedal position D (01 49), A * 100 / 255 %.
 */
public class AcceleratorPedalPositionD extends PercentageObdCommand {

    public AcceleratorPedalPositionD() {
        super("01 49");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ACCELERATOR_PEDAL_POSITION_D.getValue();
    }
}
