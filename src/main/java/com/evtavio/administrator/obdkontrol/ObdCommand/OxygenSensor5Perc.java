/*
 * Reads the byte at index 3 of the "01 18" reply as a signed percentage and formats it, treating
 * 0xFF as a "Not used" flag; performCalculations sets the field both result getters read.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor5Perc extends ObdCommand {

    protected float percentage = 0;

    public OxygenSensor5Perc() {
        super("01 18");
    }

    protected void performCalculations() {
        int trimByte = buffer.get(3);
        // Scaled as byte*100/128-100, so 128 gives 0, 192 gives 50 and 0 gives -100.
        percentage = trimByte * 100f / 128 - 100;

        // 0xFF marks the sensor as not used for trim
        if (trimByte == 0xFF) {
            percentage = 120;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        // No byte from 0 to 255 reaches exactly 120 through the formula, so only the 0xFF flag
        // matches here.
        if (percentage == 120) {
            return "Not used";
        } else {
            return String.format("%.1f%s", percentage, getResultUnit());
        }
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(percentage);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.OXYGEN_SENS_PERC5.getValue();
    }

    public String getResultUnit() {
        return " %";
    }
}
