/*
 * Converts the element at index 2 of the "01 17" reply into an oxygen sensor voltage, formatted
 * with three decimals and a " V" suffix.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Returns the oxygen sensor voltage
 * 
 */
public class OxygenSensor4Volt extends ObdCommand {
	private double voltage = 0;

	public OxygenSensor4Volt() {
		super("01 17");
	}


	@Override
	protected void performCalculations() {
		// Dividing by 200 gives 5 mV per step: 160 gives 0.800 V, and the top byte 255 gives 1.275
		// V.
		voltage = buffer.get(2) / 200d;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String getFormattedResult() {
		return String. format("%.3f%s", voltage, getResultUnit());
	}

	@Override
	public String getCalculatedResult() {
		return String.valueOf(voltage);
	}

	public double getVoltage() {
		return this.voltage;
	}

	@Override
	public String getName() {
		return AvailableCommandNames.OXYGEN_SENS_VOLT4.getValue();
	}

	@Override
	public String getResultUnit() {
		return " V";
	}
}
