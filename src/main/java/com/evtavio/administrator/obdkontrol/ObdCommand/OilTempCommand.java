/*
 * Requests PID "01 5C" and leaves decoding and formatting to TemperatureCommand; only the reported
 * name is its own.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class OilTempCommand extends TemperatureCommand {

	
	public OilTempCommand() {
		super("01 5C");

	}

	@Override
	public String getName() {
		return AvailableCommandNames.ENGINE_OIL_TEMP.getValue();
	}
}
