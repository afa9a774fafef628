/*
 * Sends "01 05"; TemperatureCommand decodes the reply, and this class only supplies the
 * coolant-temperature name.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Engine coolant temperature.
 *
 */
public class EngineCoolantTemperatureCommand extends TemperatureCommand {

	public EngineCoolantTemperatureCommand() {
		super("01 05");
	}
	@Override
	public String getName() {
		return AvailableCommandNames.ENGINE_COOLANT_TEMP.getValue();
	}
}
