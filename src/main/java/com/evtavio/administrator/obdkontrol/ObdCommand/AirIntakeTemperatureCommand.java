/*
 * Reads intake air temperature through TemperatureCommand's conversion; for example, A = 65 gives
 * 25 C.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Intake air temperature (01 0F), A - 40 C.
 */
public class AirIntakeTemperatureCommand extends TemperatureCommand {

    public AirIntakeTemperatureCommand() {
        super("01 0F");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.AIR_INTAKE_TEMP.getValue();
    }
}
