/*
 * Joins the elements at indexes 4 and 5 of the "01 25" reply into a 16-bit value and scales it to
 * a voltage shown with three decimals and " V".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor2Volt_2 extends ObdCommand {
	private double voltage = 0;
	public OxygenSensor2Volt_2() {
		super("01 25");
	}


	@Override
	protected void performCalculations() {
		// The high byte comes first: 0x10, 0x00 is 4096 and gives 0.500 V, and the maximum of
		// 65535 stays just below 8 V.
		voltage = (buffer.get(4)*256f + buffer.get(5))/8192.00f;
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
		return AvailableCommandNames.OXYGEN_SENS2_LAMBDA.getValue();
	}

	@Override
	public String getResultUnit() {
		return " V";
	}
}
