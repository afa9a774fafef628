/*
 * Sends "01 0A" and hands PressureCommand three times buffer entry 2.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel pressure
 */
public class FuelPressureCommand extends PressureCommand {

	/**
	 * <p>Constructor for FuelPressureCommand.</p>
	 */
	public FuelPressureCommand() {
		super("01 0A");
	}

	/** {@inheritDoc} */
	@Override
	protected final int preparePressureValue() {
		// A=100 gives 300; the largest byte value, 255, gives 765.
		return buffer.get(2) * 3;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return AvailableCommandNames.FUEL_PRESSURE.getValue();
	}
}
