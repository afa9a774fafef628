/*
 * Reads absolute throttle position as a percentage through PercentageObdCommand, so byte 255 shows
 * "100.0%" and byte 0 shows "0.0%".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Absolute throttle position (01 11), A * 100 / 255 %.
 */
public class ThrottlePositionCommand extends PercentageObdCommand {

    public ThrottlePositionCommand() {
        super("01 11");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.THROTTLE_POS.getValue();
    }
}
