/*
 * Reads the fuel tank level as a percentage; PercentageObdCommand does all the decoding, so byte
 * 128 shows "50.2%".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel tank level input (01 2F), A * 100 / 255 %.
 */
public class FuelLevelCommand extends PercentageObdCommand {

    public FuelLevelCommand() {
        super("01 2F");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_LEVEL.getValue();
    }
}
