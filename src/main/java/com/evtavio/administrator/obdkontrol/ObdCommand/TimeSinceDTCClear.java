package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Time since the trouble codes were cleared (01 4E): 256A + B min.
 */
public class TimeSinceDTCClear extends ObdCommand {

    private int value = 0;

    public TimeSinceDTCClear() {
        super("01 4E");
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
        return AvailableCommandNames.TIME_DTC_CLEAR.getValue();
    }
}
