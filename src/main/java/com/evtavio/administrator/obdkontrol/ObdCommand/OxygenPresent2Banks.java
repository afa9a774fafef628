/*
 * Decodes the bit mask in the "01 13" reply into a newline-separated list of present oxygen
 * sensors. Bits 0–3 name bank 1 sensors 1–4 and bits 4–7 name bank 2 sensors 1–4; both getters
 * return the built list.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class OxygenPresent2Banks extends ObdCommand {
	private String risultato = "";

	public OxygenPresent2Banks() {
		super("01 13");
	}

	@Override
	protected void performCalculations() {
		int sensorMask = buffer.get(2); 
		StringBuilder tempRes = new StringBuilder();  
		// toBinaryString drops leading zeros, so the loop stops at the highest set bit; a mask of
		// 0 yields "0" and an empty list.
		String temp = Integer.toBinaryString(sensorMask); 
		for (int i = 0; i < temp.length(); i++) 
		{
			// Reading from the end makes i the bit position counted from the least significant
			// bit: 0x11, "10001", lists Bank 1 Sensor 1 then Bank 2 Sensor 1.
			String ciccio = String.valueOf((temp.toCharArray())[temp.length()
					- i - 1]);
			if (ciccio.equals("1") && i == 0)
				tempRes.append("-> Bank 1 Sensor 1 \n");
			if (ciccio.equals("1") && i == 1)
				tempRes.append("-> Bank 1 Sensor 2 \n");
			if (ciccio.equals("1") && i == 2)
				tempRes.append("-> Bank 1 Sensor 3 \n");
			if (ciccio.equals("1") && i == 3)
				tempRes.append("-> Bank 1 Sensor 4 \n");
			if (ciccio.equals("1") && i == 4)
				tempRes.append("-> Bank 2 Sensor 1 \n");
			if (ciccio.equals("1") && i == 5)
				tempRes.append("-> Bank 2 Sensor 2 \n");
			if (ciccio.equals("1") && i == 6)
				tempRes.append("-> Bank 2 Sensor 3 \n");
			if (ciccio.equals("1") && i == 7)
				tempRes.append("-> Bank 2 Sensor 4 \n");
		}
		risultato = tempRes.toString();
	}

	@Override
	public String getFormattedResult() {

		return risultato;

	}

	@Override
	public String getCalculatedResult() {
		return risultato;
	}

	@Override
	public String getName() {
		return AvailableCommandNames.OXYGEN_SENSOR_PRESENT_2BANKS.getValue();
	}
}
