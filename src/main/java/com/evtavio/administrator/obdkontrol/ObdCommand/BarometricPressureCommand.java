/*
 * Reads barometric pressure through PressureCommand's conversion; for example, A = 101 means 101
 * kPa.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Absolute barometric pressure (01 33), A kPa.
 */
public class BarometricPressureCommand extends PressureCommand {

    public BarometricPressureCommand() {
        super("01 33");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.BAROMETRIC_PRESSURE.getValue();
    }
}
