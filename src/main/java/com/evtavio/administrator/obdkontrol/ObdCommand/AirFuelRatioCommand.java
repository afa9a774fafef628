package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Commanded air-fuel ratio (01 44): the equivalence ratio (256A + B) / 32768 times the
 * stoichiometric 14.7, so 0x8000 gives 14.7:1.
 */
public class AirFuelRatioCommand extends ObdCommand {

    private double afr = 0;

    public AirFuelRatioCommand() {
        super("01 44");
    }

    /**
     * For WidebandAirFuelRatioCommand, whose bytes A and B hold the same ratio.
     */
    protected AirFuelRatioCommand(String cmd) {
        super(cmd);
    }

    @Override
    protected void performCalculations() {
        afr = (buffer.get(2) * 256 + buffer.get(3)) / 32768.0 * 14.7;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.2f%s", afr, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(afr);
    }

    @Override
    public String getResultUnit() {
        return ":1 AFR";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.AIR_FUEL_RATIO.getValue();
    }
}
