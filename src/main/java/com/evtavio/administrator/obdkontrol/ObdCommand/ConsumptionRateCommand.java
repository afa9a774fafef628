/*
 * Decodes the engine fuel rate and returns it both as a raw number and as formatted text.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Engine fuel rate (01 5E): (256A + B) / 20 L/h.
 */
public class ConsumptionRateCommand extends ObdCommand {

    private float fuelRate = 0;

    public ConsumptionRateCommand() {
        super("01 5E");
    }

    @Override
    protected void performCalculations() {
        // Example: A = 1 and B = 144 give 400 / 20 = 20.0 L/h.
        fuelRate = (buffer.get(2) * 256 + buffer.get(3)) / 20.0f;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        // Uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f%s", fuelRate, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelRate);
    }

    @Override
    public String getResultUnit() {
        return " L/h";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_CONSUMPTION_RATE.getValue();
    }
}
