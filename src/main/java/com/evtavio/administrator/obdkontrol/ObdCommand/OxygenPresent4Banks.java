package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Lists the oxygen sensors that PID 1D flags as present. Here the bits pair off as two sensors per
 * bank across four banks.
 */
public class OxygenPresent4Banks extends ObdCommand {
	private String risultato = "";

	public OxygenPresent4Banks() {
		super("01 1D");
	}

	@Override
	protected void performCalculations() {
		int sensorMask = buffer.get(2); // byte A: un bit per sensore
		StringBuilder tempRes = new StringBuilder(); // inizializzo il buffer per la stringa finale
		String temp = Integer.toBinaryString(sensorMask); // mi ricavo la stringa del primo risultato binario
		// The bit walk is the same as in OxygenPresent2Banks, but the map differs. Mask 0x11 gives
		// Bank 1 Sensor 1 and Bank 3 Sensor 1, where the 2-bank map would give Bank 2 Sensor 1.
		// Mask 0 gives an empty result.
		for (int i = 0; i < temp.length(); i++) // per la lunghezza della stringa
		{
			String ciccio = String.valueOf((temp.toCharArray())[temp.length()
					- i - 1]); // dichiaro ciccio e lo riempo con il carattere al
							// contrario
			if (ciccio.equals("1") && i == 0) // se ciccio vale 1 e c'è nella posizione 0
				tempRes.append("-> Bank 1 Sensor 1 \n");
			if (ciccio.equals("1") && i == 1)
				tempRes.append("-> Bank 1 Sensor 2 \n");
			if (ciccio.equals("1") && i == 2)
				tempRes.append("-> Bank 2 Sensor 1 \n");
			if (ciccio.equals("1") && i == 3)
				tempRes.append("-> Bank 2 Sensor 2 \n");
			if (ciccio.equals("1") && i == 4)
				tempRes.append("-> Bank 3 Sensor 1 \n");
			if (ciccio.equals("1") && i == 5)
				tempRes.append("-> Bank 3 Sensor 2 \n");
			if (ciccio.equals("1") && i == 6)
				tempRes.append("-> Bank 4 Sensor 1 \n");
			if (ciccio.equals("1") && i == 7)
				tempRes.append("-> Bank 4 Sensor 2 \n");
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
		return AvailableCommandNames.OXYGEN_SENSOR_PRESENT_4BANKS.getValue();
	}
}
