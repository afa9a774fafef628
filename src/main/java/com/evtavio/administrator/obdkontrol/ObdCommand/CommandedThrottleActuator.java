/*
 * Reads the commanded throttle actuator through PercentageObdCommand's scaling and labels it
 * COMMANDED_THROTTLE_ACTUATOR.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Commanded throttle actuator (01 4C), A * 100 / 255 %.
 */
public class CommandedThrottleActuator extends PercentageObdCommand {

    public CommandedThrottleActuator() {
        super("01 4C");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.COMMANDED_THROTTLE_ACTUATOR.getValue();
    }
}
