/*
 * Reads ignition timing advance from data byte A and shows it in degrees with one decimal. Results
 * can go below zero, down to -64.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Timing advance (01 0E): A / 2 - 64 degrees before TDC, so 128 gives 0.
 */
public class TimingAdvanceCommand extends ObdCommand {

    private float advance = 0;

    public TimingAdvanceCommand() {
        super("01 0E");
    }

    @Override
    protected void performCalculations() {
        // The byte counts in half-degree steps: 0x94 (148) gives 148 / 2.0 - 64 = 10.0, byte 0
        // gives -64.0 and byte 255 gives 63.5.
        advance = buffer.get(2) / 2.0f - 64;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", advance, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(advance);
    }

    @Override
    public String getResultUnit() {
        return " \u00B0";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TIMING_ADVANCE.getValue();
    }
}
