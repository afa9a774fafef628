/*
 * Decodes bytes 2 and 3 of the "01 2B" reply as a 16-bit ratio and prints it with two decimals and
 * the suffix " :1 AFR".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class OxygenSensor8ratio_2 extends ObdCommand {

    private float afr = 0;

    public OxygenSensor8ratio_2() {
        super("01 2B");
    }

    protected void performCalculations() {
        // Dividing by 32768 makes 0x80 0x00 yield 1.00 and 0xC0 0x00 yield 1.50.
        afr = (buffer.get(2) * 256f + buffer.get(3)) / 32768;

    }

    @Override
    public String getFormattedResult() {
        return String.format("%.2f", getAirFuelRatio()) + " :1 AFR";
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(getAirFuelRatio());
    }

    public double getAirFuelRatio() {
        return afr;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.OXYGEN_SENS_RATIO8.getValue();
    }
}
