/*
 * Converts the element at index 2 of the "01 14" reply into an oxygen sensor voltage, formatted
 * with three decimals and a " V" suffix.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor1Volt extends ObdCommand {
	private double voltage = 0;

	public OxygenSensor1Volt() {
		super("01 14");
	}


	@Override
	protected void performCalculations() {
		// Each step is 5 mV: 180 gives 0.900 V, and 255, the largest byte, gives 1.275 V.
		voltage = buffer.get(2) / 200d;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String getFormattedResult() {
		return String.format("%.3f%s", voltage, getResultUnit());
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
		return AvailableCommandNames.OXYGEN_SENS_VOLT1.getValue();
	}

	@Override
	public String getResultUnit() {
		return " V";
	}
}
