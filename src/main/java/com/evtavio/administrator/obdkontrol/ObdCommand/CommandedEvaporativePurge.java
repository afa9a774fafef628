/*
 * Reads the commanded evaporative purge through PercentageObdCommand's scaling and labels it
 * COMMANDED_EVAP_PURGE.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Commanded evaporative purge (01 2E), A * 100 / 255 %.
 */
public class CommandedEvaporativePurge extends PercentageObdCommand {

    public CommandedEvaporativePurge() {
        super("01 2E");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.COMMANDED_EVAP_PURGE.getValue();
    }
}
