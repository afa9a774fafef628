/*
 * Sends "01 0B" and does not override preparePressureValue, so PressureCommand computes the value;
 * this class only adds the name.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * <p>IntakeManifoldPressureCommand class.</p>
 */
public class IntakeManifoldPressureCommand extends PressureCommand {

	/**
	 * <p>Constructor for IntakeManifoldPressureCommand.</p>
	 */
	public IntakeManifoldPressureCommand() {
		super("01 0B");
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return AvailableCommandNames.INTAKE_MANIFOLD_PRESSURE.getValue();
	}
}
