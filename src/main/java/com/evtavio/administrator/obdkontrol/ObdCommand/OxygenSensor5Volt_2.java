/*
 * Decodes bytes 4 and 5 of the "01 28" reply as one 16-bit value scaled to volts;
 * OxygenSensor5ratio_2 sends the same request and reads bytes 2 and 3 instead.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor5Volt_2 extends ObdCommand {

    private double voltage = 0;

    public OxygenSensor5Volt_2() {
        super("01 28");
    }

    protected void performCalculations() {
        // High byte times 256 plus low byte, over 8192: 0x20 0x00 gives 1.000 V, and 0xFF 0xFF
        // gives 7.9999, printed as "8.000 V".
        voltage = (buffer.get(4) * 256f + buffer.get(5)) /8192;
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
        return AvailableCommandNames.OXYGEN_SENS5_LAMBDA.getValue();
    }

    public String getResultUnit() {
        return " V";
    }
}
