/*
 * Converts the byte at index 2 of the "01 1B" reply into a voltage; OxygenSensor8Perc sends the
 * same request but reads the following byte.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor8Volt extends ObdCommand {

    private double voltage = 0;

    public OxygenSensor8Volt() {
        super("01 1B");
    }

    protected void performCalculations() {
        // Dividing by 200 turns 90 into 0.45 V, and 255, the highest byte, into 1.275 V.
        voltage = buffer.get(2) / 200.0;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.3f%s", voltage, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(voltage);
    }

    public double getVoltage() {
        return voltage;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.OXYGEN_SENS_VOLT8.getValue();
    }

    public String getResultUnit() {
        return " V";
    }
}
