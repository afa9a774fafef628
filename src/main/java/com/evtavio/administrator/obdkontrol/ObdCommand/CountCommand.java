package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * A whole count from two bytes, 256A + B (distances in km, times in min); subclasses give the
 * PID, unit and name.
 */
public abstract class CountCommand extends ObdCommand {

    private int value = 0;

    public CountCommand(String cmd) {
        super(cmd);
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
}
