/*
 * Counts the km driven with the MIL lit, using CountCommand's 256A + B; for example, A = 1 and B =
 * 44 give "300 km".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Distance traveled with the MIL on (01 21), in km.
 */
public class DistanceMILOnCommand extends CountCommand {

    public DistanceMILOnCommand() {
        super("01 21");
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
