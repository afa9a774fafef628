/*
 * Turns the byte at index 2 of the "01 06" reply into a signed fuel trim percentage and formats it
 * to one decimal, with no space before "%".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class ShortTermFuelTrimBank1 extends ObdCommand {

    protected float fuelTrim = 0;

    public ShortTermFuelTrimBank1() {
        super("01 06");
    }

    @Override
    protected void performCalculations() {
        // 128 maps to 0, 140 to 9.375 (shown as "9.4%") and 0 to -100.
        fuelTrim = buffer.get(2) * 100f / 128 - 100;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", fuelTrim, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelTrim);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.SHORT_TERM_FUEL_TRIM_BANK1.getValue();
    }

    public String getResultUnit() {
        return "%";
    }
}
