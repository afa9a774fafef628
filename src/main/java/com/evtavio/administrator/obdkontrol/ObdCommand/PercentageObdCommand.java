/*
 * Holds the shared decoding for PIDs whose single data byte scales to a percentage. Subclasses
 * only supply the command and the name.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Percentage from byte A: A * 100 / 255, so 0 gives 0% and 255 gives 100%.
 */
public abstract class PercentageObdCommand extends ObdCommand {

    protected float percentage = 0.0f;

    public PercentageObdCommand(String cmd) {
        super(cmd);
    }

    @Override
    protected void performCalculations() {
        // Float division keeps the fraction, so byte 0x80 (128) gives 50.196..., which
        // getFormattedResult() shows as "50.2%" with no space before the unit.
        percentage = buffer.get(2) * 100.0f / 255.0f;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", percentage, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(percentage);
    }

    @Override
    public String getResultUnit() {
        return "%";
    }
}
