/*
 * Long-term fuel trim for bank 1: sends "01 07" and turns the third buffer entry into a signed
 * percentage.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class LongTermFuelTrimBank1 extends ObdCommand {
    protected float fuelTrim =0;

    public LongTermFuelTrimBank1() {
        super("01 07");
    }


    protected void performCalculations() {
        // The raw byte is scaled so 128 gives 0%. For example, 0 gives -100% and 255 gives
        // 99.21875, which is shown as "99.2%".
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
        return AvailableCommandNames.LONG_TERM_FUEL_TRIM_BANK1.getValue();
    }


    public String getResultUnit() {
        return    "%";
    }
}
