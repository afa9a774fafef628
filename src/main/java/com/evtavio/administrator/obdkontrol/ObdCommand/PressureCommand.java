package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Pressure in kPa, by default byte A (0 to 255 kPa).
 */
public abstract class PressureCommand extends ObdCommand {

    protected int pressure = 0;

    public PressureCommand(String cmd) {
        super(cmd);
    }

    /**
     * The pressure in kPa from buffer; FuelPressureCommand and FuelRailPressureCommand scale it.
     */
    protected int preparePressureValue() {
        return buffer.get(2);
    }

    @Override
    protected void performCalculations() {
        pressure = preparePressureValue();
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", pressure, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(pressure);
    }

    @Override
    public String getResultUnit() {
        return " kPa";
    }
}
