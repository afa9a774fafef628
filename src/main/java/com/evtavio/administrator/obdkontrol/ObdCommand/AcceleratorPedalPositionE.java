/*
 * Reads accelerator pedal position E through PercentageObdCommand's scaling and labels it
 * ACCELERATOR_PEDAL_POSITION_E.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Accelerator pedal position E (01 4A), A * 100 / 255 %.
 */
public class AcceleratorPedalPositionE extends PercentageObdCommand {

    public AcceleratorPedalPositionE() {
        super("01 4A");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ACCELERATOR_PEDAL_POSITION_E.getValue();
    }
}
