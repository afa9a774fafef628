package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Distance traveled with the MIL on (01 21): 256A + B km.
 */
public class DistanceMILOnCommand extends ObdCommand {

    private int value = 0;

    public DistanceMILOnCommand() {
        super("01 21");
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
        return AvailableCommandNames.DISTANCE_TRAVELED_MIL_ON.getValue();
    }
}
