/*
 * Reads ambient air temperature through TemperatureCommand's conversion; for example, A = 60 gives
 * 20 C.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Ambient air temperature (01 46), A - 40 C.
 */
public class AmbientAirTemperatureCommand extends TemperatureCommand {

    public AmbientAirTemperatureCommand() {
        super("01 46");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.AMBIENT_AIR_TEMP.getValue();
    }
}
