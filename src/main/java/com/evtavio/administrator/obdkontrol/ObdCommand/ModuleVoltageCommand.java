/*
 * Reads the control module supply voltage from two data bytes and shows it in volts with one
 * decimal.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Control module voltage (01 42): (256A + B) / 1000 V.
 */
public class ModuleVoltageCommand extends ObdCommand {

    private double voltage = 0;

    public ModuleVoltageCommand() {
        super("01 42");
    }

    @Override
    protected void performCalculations() {
        // Dividing by 1000.0 keeps the fraction, so reply 41 42 31 0A gives (49*256 + 10) / 1000 =
        // 12.554, shown as "12.6 V".
        voltage = (buffer.get(2) * 256 + buffer.get(3)) / 1000.0;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", voltage, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(voltage);
    }

    @Override
    public String getResultUnit() {
        return " V";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.CONTROL_MODULE_VOLTAGE.getValue();
    }
}
