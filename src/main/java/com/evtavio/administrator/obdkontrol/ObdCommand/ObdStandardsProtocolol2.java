/*
 * Turns the single data byte of the reply to request "01 1C" into a text label for the OBD
 * standard the vehicle reports. performCalculations reads the element at index 2 of the inherited
 * buffer, picks a label through a chain of equality tests and stores it in protocol. Both result
 * getters return that field unchanged, so they are only meaningful after performCalculations has
 * run.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class ObdStandardsProtocolol2 extends ObdCommand {

	/**
	 * Starts empty and is written only when the code matches a branch, so an unmatched code leaves
	 * it empty, or still holding the label from an earlier run.
	 */
	private String protocol = "";
	public ObdStandardsProtocolol2() {
		super("01 1C");
	}

	@Override
	protected void performCalculations() {

		int standardCode = buffer.get(2);

		// These are separate ifs rather than else-ifs, but each value is tested once, so at most
		// one fires: 6 gives "EOBD (Europe)", codes 14–16, 22 and 27 all give "Reserved", and 0 or
		// anything above 33 matches none.
		if (standardCode == 1)
			protocol = "OBD-II defined by CARB";
		if (standardCode == 2)
			protocol = "OBD defined by EPA";
		if (standardCode == 3)
			protocol = "OBD and OBD-II";
		if (standardCode == 4)
			protocol = "OBD-I";
		if (standardCode == 5)
			protocol = "Not OBD compliant";
		if (standardCode == 6)
			protocol = "EOBD (Europe)";
		if (standardCode == 7)
			protocol = "EOBD and OBD-II";
		if (standardCode == 8)
			protocol = "EOBD and OBD";
		if (standardCode == 9)
			protocol = "EOBD, OBD and OBD II";
		if (standardCode == 10)
			protocol = "JOBD (Japan)";
		if (standardCode == 11)
			protocol = "JOBD and OBD II";
		if (standardCode == 12)
			protocol = "JOBD and EOBD";
		if (standardCode == 13)
			protocol = "JOBD, EOBD, and OBD II";
		if (standardCode == 14)
			protocol = "Reserved";
		if (standardCode == 15)
			protocol = "Reserved";
		if (standardCode == 16)
			protocol = "Reserved";
		if (standardCode == 17)
			protocol = "EMD";
		if (standardCode == 18)
			protocol = "EMD+";
		if (standardCode == 19)
			protocol = "HD OBD-C";
		if (standardCode == 20)
			protocol = "HD OBD";
		if (standardCode == 21)
			protocol = "WWH OBD";
		if (standardCode == 22)
			protocol = "Reserved";
		if (standardCode == 23)
			protocol = "HD EOBD-I";
		if (standardCode == 24)
			protocol = "HD EOBD-I N";
		if (standardCode == 25)
			protocol = "HD EOBD-II";
		if (standardCode == 26)
			protocol = "HD EOBD-II N";
		if (standardCode == 27)
			protocol = "Reserved";
		if (standardCode == 28)
			protocol = "OBDBr-1";
		if (standardCode == 29)
			protocol = "OBDBr-2";
		if (standardCode == 30)
			protocol = "KOBD";
		if (standardCode == 31)
			protocol = "IOBD I";
		if (standardCode == 32)
			protocol = "IOBD II";
		if (standardCode == 33)
			protocol = "HD EOBD-IV";

	}

	@Override
	public String getFormattedResult() {
		
		 // No unit is appended, so the formatted and calculated results are the same string.
		 return protocol;
		
	}

	@Override
	public String getCalculatedResult() {
		return protocol;
	}

	@Override
	public String getName() {
		return AvailableCommandNames.OBD_PROTOCOL.getValue();
	}
}
