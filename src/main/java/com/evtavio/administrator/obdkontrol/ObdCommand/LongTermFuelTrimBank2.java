/*
 * Long-term fuel trim for bank 2 uses request "01 09"; the calculation and formatting match bank
 * 1.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class LongTermFuelTrimBank2 extends ObdCommand {
    protected float fuelTrim =0;

    public LongTermFuelTrimBank2() {
        super("01 09");
    }


    protected void performCalculations() {
        // The third buffer entry is mapped so 128 becomes 0.0. For example, 64 gives 50 - 100 =
        // -50.0, shown as "-50.0%".
        fuelTrim = (buffer.get(2)*100.0f)/128.0f - 100.0f;
    }


    public String getFormattedResult() {
        return String.format("%.1f%s", fuelTrim, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelTrim);
    }


    public String getName() {
        return AvailableCommandNames.LONG_TERM_FUEL_TRIM_BANK2.getValue();
    }


    public String getResultUnit() {
        return    "%";
    }
}
