package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Temperature in degrees Celsius, by default byte A - 40 (range -40 to 215).
 */
public abstract class TemperatureCommand extends ObdCommand {

    protected float temperature = 0.0f;

    public TemperatureCommand(String cmd) {
        super(cmd);
    }

    /**
     * The temperature in degrees Celsius from buffer; overridden by the two-byte catalyst PIDs.
     */
    protected float prepareTemperatureValue() {
        return buffer.get(2) - 40;
    }

    @Override
    protected void performCalculations() {
        temperature = prepareTemperatureValue();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", temperature, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(temperature);
    }

    @Override
    public String getResultUnit() {
        return "C";
    }
}
