/*
 * Reads the element at index 3 of the "01 16" reply as a fuel trim percentage. A byte of 255 is
 * stored as the marker 120, and getFormattedResult checks for that value to print "Not used"
 * instead of a number.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

public class OxygenSensor3Perc extends ObdCommand {


	protected float percentage = 0;

	/**
	 * <p>Constructor for OxygenSensor3Perc.</p>
	 */
	public OxygenSensor3Perc() {
		super("01 16");
	}


	@Override
	protected void performCalculations() {
		final int trimByte = buffer.get(3);
		// 128 gives 0% and 0 gives -100%; 255 would give about 99.2% but is overwritten with 120.
		percentage =  (trimByte * 100f / 128f) - 100f;
		if (trimByte == 255)
			percentage = 120; // valore non utilizzato
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String getFormattedResult() {
		if (percentage == 120)
			return ("Not used");
		else
			return String.format("%.1f%s", percentage, getResultUnit());
	}

	@Override
	public String getCalculatedResult() {

		// The marker 120 comes through here as a number.
		return String.valueOf(percentage);
	}

	@Override
	public String getName() {
		return AvailableCommandNames.OXYGEN_SENS_PERC3.getValue();
	}

	@Override
	public String getResultUnit() {
		return " %";
	}
}
