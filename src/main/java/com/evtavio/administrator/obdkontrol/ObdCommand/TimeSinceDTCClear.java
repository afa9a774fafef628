package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Time since the trouble codes were cleared (01 4E), in min.
 */
public class TimeSinceDTCClear extends CountCommand {

    public TimeSinceDTCClear() {
        super("01 4E");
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
