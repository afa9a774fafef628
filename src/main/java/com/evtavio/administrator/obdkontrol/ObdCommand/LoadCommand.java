/*
 * Engine load reading: a PercentageObdCommand sent as "01 04", named from ENGINE_LOAD.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class LoadCommand extends PercentageObdCommand {
    public LoadCommand() {
        super("01 04");
    }

    public String getName() {
        return AvailableCommandNames.ENGINE_LOAD.getValue();
    }
}
