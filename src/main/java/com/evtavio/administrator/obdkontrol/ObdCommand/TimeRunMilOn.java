package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Time run with the MIL on (01 4D): 256A + B min.
 */
public class TimeRunMilOn extends ObdCommand {

    private int value = 0;

    public TimeRunMilOn() {
        super("01 4D");
    }

    @Override
    protected void performCalculations() {
        value = buffer.get(2) * 256 + buffer.get(3);
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", value, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(value);
    }

    @Override
    public String getResultUnit() {
        return " min";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TIME_MIL_ON.getValue();
    }
}
