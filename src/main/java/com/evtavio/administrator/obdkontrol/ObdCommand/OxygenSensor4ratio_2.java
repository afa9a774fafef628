/*
 * Reads the elements at indexes 2 and 3 of the "01 27" reply as one 16-bit value divided by 32768,
 * formatted with two decimals as an air-fuel ratio.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class OxygenSensor4ratio_2 extends ObdCommand {
	private float afr = 0;

	public OxygenSensor4ratio_2() {
		super("01 27");
	}

	@Override
	protected void performCalculations() {
		// 0x80, 0x00 gives 1.00; 0x00, 0x00 gives 0.00.
		afr = (buffer.get(2)*256f + buffer.get(3))/32768.00f;
	}

	@Override
	public String getFormattedResult() {
		return String.format("%.2f", this.getAirFuelRatio()) + " :1 AFR";
	}

	@Override
	public String getCalculatedResult() {
		return String.valueOf(this.getAirFuelRatio());
	}

	public double getAirFuelRatio() {
		return this.afr;
	}
	@Override
	public String getName() {
		return AvailableCommandNames.OXYGEN_SENS_RATIO4.getValue();

	}
}
