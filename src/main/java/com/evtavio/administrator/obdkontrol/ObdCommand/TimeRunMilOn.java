package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Time run with the MIL on (01 4D), in min.
 */
public class TimeRunMilOn extends CountCommand {

    public TimeRunMilOn() {
        super("01 4D");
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
