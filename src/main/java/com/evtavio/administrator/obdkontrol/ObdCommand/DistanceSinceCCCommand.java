package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Distance traveled since the codes were cleared (01 31): 256A + B km.
 */
public class DistanceSinceCCCommand extends ObdCommand {

    private int value = 0;

    public DistanceSinceCCCommand() {
        super("01 31");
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
        return " km";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.DISTANCE_TRAVELED_AFTER_CODES_CLEARED.getValue();
    }
}
