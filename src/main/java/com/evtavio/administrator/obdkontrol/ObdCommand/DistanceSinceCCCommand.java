package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Distance traveled since the codes were cleared (01 31), in km.
 */
public class DistanceSinceCCCommand extends CountCommand {

    public DistanceSinceCCCommand() {
        super("01 31");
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
