/*
 * Decodes a reply to the "01 41" request with the same bit rules as DtcNumberCommand3, but without
 * the engine type. performCalculations turns buffer entry 3 into the misfire, fuel system and
 * components texts, and entries 4 and 5 into dato1 to dato8. getFormattedResult puts a fixed "No
 * info" where the engine type would be, so callers still get twelve "&"-separated parts.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class DtcNumberCommand4 extends ObdCommand {

    /**
     * Never becomes true, because performCalculations resets it to false; getCalculatedResult
     * therefore always returns "false".
     */
    private  boolean ignitionType = false;
    /**
     * Empty until performCalculations runs; afterwards each text holds "Completed", "Incomplete"
     * or "Not supported".
     */
    private  String misfire="";
    private  String fuelSystem="";
    private  String components="";
    private  String dato1="";
    private  String dato2="";
    private  String dato3="";
    private  String dato4="";
    private  String dato5="";
    private  String dato6="";
    private  String dato7="";
    private  String dato8="";

    public DtcNumberCommand4() {
        super("01 41");
    }

    @Override
    protected void performCalculations() {
        // Only entries 3 to 5 are read, so the reply must hold at least six entries; bit 3 of
        // entry 3 is ignored here.
        int byte3 = buffer.get(3);
        int byte4 = buffer.get(4);
        int byte5 = buffer.get(5);


        // A constant is assigned instead of bit 3, so the engine type is never decoded from this
        // reply.
        ignitionType = false;
        // The low bit of each pair marks the test as present and the high bit as not finished;
        // entry 3 = 0x11 masks to 0x11, so misfire is "Incomplete".
        if ((byte3 &0b00010001) == 0b00000001)
            misfire="Completed";
        if ((byte3 &0b00010001) == 0b00010001)
            misfire="Incomplete";
        // A high bit without its low bit also lands here, so exactly one of the three ifs sets
        // each text.
        if ((byte3 &0b00010001) == 0b00010000 || (byte3 &0b00010001) == 0b00000000)
            misfire="Not supported";

        if ((byte3 &0b00100010) == 0b00000010)
            fuelSystem="Completed";
        if ((byte3 &0b00100010) == 0b00100010)
            fuelSystem="Incomplete";
        if ((byte3 &0b00100010) == 0b00100000 || (byte3 &0b00100010) == 0b00000000)
            fuelSystem="Not supported";

        if ((byte3 &0b01000100) == 0b00000100)
            components="Completed";
        if ((byte3 &0b01000100) == 0b01000100)
            components="Incomplete";
        if ((byte3 &0b01000100) == 0b01000000 || (byte3 &0b01000100) == 0b00000000)
            components="Not supported";



        // Entry 4 gives the present bit and entry 5 the not-finished bit at the same position:
        // 0x80 with 0x00 gives "Completed", 0x80 with 0x80 gives "Incomplete", and a clear entry-4
        // bit gives "Not supported".
        if ((byte4 &0b10000000) == 0b10000000 && (byte5 &0b10000000) == 0b00000000)
            dato1="Completed";
        if ((byte4 &0b10000000) == 0b10000000 && (byte5 &0b10000000) == 0b10000000)
            dato1="Incomplete";
        if ((byte4 &0b10000000) == 0b00000000 && (byte5 &0b10000000) == 0b10000000)
            dato1="Not supported";
        if ((byte4 &0b10000000) == 0b00000000 && (byte5 &0b10000000) == 0b00000000)
            dato1="Not supported";

        // The same four cases repeat for bits 6 down to 0, filling dato2 through dato8.
        if ((byte4 &0b01000000) == 0b01000000 && (byte5 &0b01000000) == 0b00000000)
            dato2="Completed";
        if ((byte4 &0b01000000) == 0b01000000 && (byte5 &0b01000000) == 0b01000000)
            dato2="Incomplete";
        if ((byte4 &0b01000000) == 0b00000000 && (byte5 &0b01000000) == 0b01000000)
            dato2="Not supported";
        if ((byte4 &0b01000000) == 0b00000000 && (byte5 &0b01000000) == 0b00000000)
            dato2="Not supported";

        if ((byte4 &0b00100000) == 0b00100000 && (byte5 &0b00100000) == 0b00000000)
            dato3="Completed";
        if ((byte4 &0b00100000) == 0b00100000 && (byte5 &0b00100000) == 0b00100000)
            dato3="Incomplete";
        if ((byte4 &0b00100000) == 0b00000000 && (byte5 &0b00100000) == 0b00100000)
            dato3="Not supported";
        if ((byte4 &0b00100000) == 0b00000000 && (byte5 &0b00100000) == 0b00000000)
            dato3="Not supported";

        if ((byte4 &0b00010000) == 0b00010000 && (byte5 &0b00010000) == 0b00000000)
            dato4="Completed";
        if ((byte4 &0b00010000) == 0b00010000 && (byte5 &0b00010000) == 0b00010000)
            dato4="Incomplete";
        if ((byte4 &0b00010000) == 0b00000000 && (byte5 &0b00010000) == 0b00010000)
            dato4="Not supported";
        if ((byte4 &0b00010000) == 0b00000000 && (byte5 &0b00010000) == 0b00000000)
            dato4="Not supported";

        if ((byte4 &0b00001000) == 0b00001000 && (byte5 &0b00001000) == 0b00000000)
            dato5="Completed";
        if ((byte4 &0b00001000) == 0b00001000 && (byte5 &0b00001000) == 0b00001000)
            dato5="Incomplete";
        if ((byte4 &0b00001000) == 0b00000000 && (byte5 &0b00001000) == 0b00001000)
            dato5="Not supported";
        if ((byte4 &0b00001000) == 0b00000000 && (byte5 &0b00001000) == 0b00000000)
            dato5="Not supported";

        if ((byte4 &0b00000100) == 0b00000100 && (byte5 &0b00000100) == 0b00000000)
            dato6="Completed";
        if ((byte4 &0b00000100) == 0b00000100 && (byte5 &0b00000100) == 0b00000100)
            dato6="Incomplete";
        if ((byte4 &0b00000100) == 0b00000000 && (byte5 &0b00000100) == 0b00000100)
            dato6="Not supported";
        if ((byte4 &0b00000100) == 0b00000000 && (byte5 &0b00000100) == 0b00000000)
            dato6="Not supported";

        if ((byte4 &0b00000010) == 0b00000010 && (byte5 &0b00000010) == 0b00000000)
            dato7="Completed";
        if ((byte4 &0b00000010) == 0b00000010 && (byte5 &0b00000010) == 0b00000010)
            dato7="Incomplete";
        if ((byte4 &0b00000010) == 0b00000000 && (byte5 &0b00000010) == 0b00000010)
            dato7="Not supported";
        if ((byte4 &0b00000010) == 0b00000000 && (byte5 &0b00000010) == 0b00000000)
            dato7="Not supported";

        if ((byte4 &0b00000001) == 0b00000001 && (byte5 &0b00000001) == 0b00000000)
            dato8="Completed";
        if ((byte4 &0b00000001) == 0b00000001 && (byte5 &0b00000001) == 0b00000001)
            dato8="Incomplete";
        if ((byte4 &0b00000001) == 0b00000000 && (byte5 &0b00000001) == 0b00000001)
            dato8="Not supported";
        if ((byte4 &0b00000001) == 0b00000000 && (byte5 &0b00000001) == 0b00000000)
            dato8="Not supported";

    }

    @Override
    public String getFormattedResult() {


        // The fixed text holds the first of the twelve parts, where DtcNumberCommand3 puts the
        // engine type.
        String result1="No info";
        // The order is components, fuelSystem, misfire, then dato1 to dato8, which is not the
        // order the fields are decoded in.
        return result1+"&"+components+"&"+fuelSystem+"&"+misfire+"&"+dato1+"&"+dato2+"&"+dato3+"&"+dato4+"&"+dato5+"&"+dato6+"&"+dato7+"&"+dato8;
    }

    /** {@inheritDoc} */
    @Override
    public String getCalculatedResult() {
        return String.valueOf(ignitionType);
    }

    @Override
    public String getName() {
        return "OnBoard Test this drive cycle";
    }
}
