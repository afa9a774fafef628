/*
 * Sends "01 23" and hands PressureCommand a value built from buffer entries 2 and 3.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel Rail Pressure
 */
public class FuelRailPressureCommand extends PressureCommand {

	/**
	 * <p>Constructor for FuelRailPressureCommand.</p>
	 */
	public FuelRailPressureCommand() {
		super("01 23");
	}

	/** {@inheritDoc} */
	@Override
	protected final int preparePressureValue() {
		// Entry 2 is the high byte: A=1, B=0 gives (256+0)*10 = 2560, and A=B=255 gives 655350.
		return (buffer.get(2) * 256 + buffer.get(3)) * 10;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return AvailableCommandNames.FUEL_RAIL_PRESSURE.getValue();
	}
}
