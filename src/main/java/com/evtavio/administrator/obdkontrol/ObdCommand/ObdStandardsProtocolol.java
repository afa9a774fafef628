/*
 * Reads the OBD standard code the vehicle reports and turns it into a readable name.
 * performCalculations stores the matching text in protocol, and both result getters return that
 * same text.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class ObdStandardsProtocolol extends ObdCommand {
    /**
     * Starts empty, so a getter called before any calculation returns the empty string.
     */
    private String protocol ="";

    public ObdStandardsProtocolol() {
        super("01 1C");
    }

    @Override
    protected void performCalculations() {

        // The code comes from the third buffer entry. For example, 6 ends with protocol set to
        // "EOBD (Europe)".
        int pro = buffer.get(2);

        // These are separate ifs rather than else-if, so all 33 comparisons run each time; at most
        // one matches because the values differ. A code outside 1 to 33, such as 0 or 34, matches
        // none and leaves protocol holding its previous value.
        if (pro ==1)
            protocol="OBD-II as defined by the CARB";
        if (pro ==2)
            protocol="OBD as defined by the EPA";
        if (pro ==3)
            protocol="OBD and OBD-II";
        if (pro ==4)
            protocol="OBD-I";
        if (pro ==5)
            protocol="Not OBD compliant";
        if (pro ==6)
            protocol="EOBD (Europe)";
        if (pro ==7)
            protocol="EOBD and OBD-II";
        if (pro ==8)
            protocol="EOBD and OBD";
        if (pro ==9)
            protocol="EOBD, OBD and OBD II";
        if (pro ==10)
            protocol="JOBD (Japan)";
        if (pro ==11)
            protocol="JOBD and OBD II";
        if (pro ==12)
            protocol="JOBD and EOBD";
        if (pro ==13)
            protocol="JOBD, EOBD, and OBD II";
        // Codes 14, 15, 16, 22 and 27 all map to "Reserved", so the result cannot tell them apart.
        if (pro ==14)
            protocol="Reserved";
        if (pro ==15)
            protocol="Reserved";
        if (pro ==16)
            protocol="Reserved";
        if (pro ==17)
            protocol="Engine Manufacturer Diagnostics (EMD)";
        if (pro ==18)
            protocol="Engine Manufacturer Diagnostics Enhanced (EMD+)";
        if (pro ==19)
            protocol="Heavy Duty On-Board Diagnostics (Child/Partial) (HD OBD-C)";
        if (pro ==20)
            protocol="Heavy Duty On-Board Diagnostics (HD OBD)";
        if (pro ==21)
            protocol="World Wide Harmonized OBD (WWH OBD)";
        if (pro ==22)
            protocol="Reserved";
        if (pro ==23)
            protocol="Heavy Duty Euro OBD Stage I without NOx control (HD EOBD-I)";
        if (pro ==24)
            protocol="Heavy Duty Euro OBD Stage I with NOx control (HD EOBD-I N)";
        if (pro ==25)
            protocol="Heavy Duty Euro OBD Stage II without NOx control (HD EOBD-II)";
        if (pro ==26)
            protocol="Heavy Duty Euro OBD Stage II with NOx control (HD EOBD-II N)";
        if (pro ==27)
            protocol="Reserved";
        if (pro ==28)
            protocol="Brazil OBD Phase 1 (OBDBr-1)";
        if (pro ==29)
            protocol="Brazil OBD Phase 2 (OBDBr-2)";
        if (pro ==30)
            protocol="Korean OBD (KOBD)";
        if (pro ==31)
            protocol="India OBD I (IOBD I)";
        if (pro ==32)
            protocol="India OBD II (IOBD II)";
        if (pro ==33)
            protocol="Heavy Duty Euro OBD Stage VI (HD EOBD-IV)";

    }

    @Override
    public String getFormattedResult() {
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
