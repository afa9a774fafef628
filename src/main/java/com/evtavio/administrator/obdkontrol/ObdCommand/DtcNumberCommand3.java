/*
 * Decodes a reply to the "01 01" request into readiness texts. performCalculations reads buffer
 * entries 3, 4 and 5. Bit 3 of entry 3 sets the engine type, three bit pairs of entry 3 give the
 * misfire, fuel system and components texts, and each of the eight bit positions shared by entries
 * 4 and 5 gives one of dato1 to dato8. getFormattedResult joins all twelve texts with "&", so it
 * shows the last decoded reply, or empty texts before the first one.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class DtcNumberCommand3 extends ObdCommand {

    /**
     * True when bit 3 of buffer entry 3 is set; shown as "Diesel engine", otherwise as "Otto
     * engine".
     */
    private  boolean ignitionType = false;
    /**
     * These texts stay empty until performCalculations runs; after each run every one holds
     * "Completed", "Incomplete" or "Not supported".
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

    /**
     * <p>Constructor for DtcNumberCommand3.</p>
     */
    public DtcNumberCommand3() {
        super("01 01");
    }

    /** {@inheritDoc} */
    @Override
    protected void performCalculations() {
        // Entry 3 holds the three pair-coded tests and the engine-type bit, while entries 4 and 5
        // are compared bit by bit; the reply must hold at least six entries.
        int byte3 = buffer.get(3);
        int byte4 = buffer.get(4);
        int byte5 = buffer.get(5);


        ignitionType = (byte3 & 0b1000) == 0b1000;
        // In each pair the low bit marks the test as present and the high bit as not finished;
        // entry 3 = 0x0D masks to 0x01 here, so misfire is "Completed", but masks to 0x00 for
        // fuelSystem, which becomes "Not supported".
        if ((byte3 &0b00010001) == 0b00000001)
            misfire="Completed";
        if ((byte3 &0b00010001) == 0b00010001)
            misfire="Incomplete";
        // A set high bit without its low bit also counts as "Not supported", so the three ifs
        // cover all four masked values and exactly one of them fires.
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
        
        

        // Entry 4 carries the present bit and entry 5 the not-finished bit at the same position;
        // entry 4 = 0x80 with entry 5 = 0x00 gives "Completed", and 0x80 with 0x80 gives
        // "Incomplete".
        if ((byte4 &0b10000000) == 0b10000000 && (byte5 &0b10000000) == 0b00000000)
            dato1="Completed";
        if ((byte4 &0b10000000) == 0b10000000 && (byte5 &0b10000000) == 0b10000000)
            dato1="Incomplete";
        // When the entry-4 bit is clear the test is "Not supported" whatever entry 5 holds; these
        // four cases repeat for bits 6 down to 0 into dato2 through dato8.
        if ((byte4 &0b10000000) == 0b00000000 && (byte5 &0b10000000) == 0b10000000)
            dato1="Not supported";
        if ((byte4 &0b10000000) == 0b00000000 && (byte5 &0b10000000) == 0b00000000)
            dato1="Not supported";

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

    /** {@inheritDoc} */
    @Override
    public String getFormattedResult() {


     String result1=ignitionType ? "Diesel engine" : "Otto engine";
     // The twelve parts come in a fixed order (engine type, components, fuelSystem, misfire, then
     // dato1 to dato8), which differs from the order the fields are decoded in.
     return result1+"&"+components+"&"+fuelSystem+"&"+misfire+"&"+dato1+"&"+dato2+"&"+dato3+"&"+dato4+"&"+dato5+"&"+dato6+"&"+dato7+"&"+dato8;
    }

    /** {@inheritDoc} */
    @Override
    public String getCalculatedResult() {
        // Returns only the engine-type flag as "true" or "false", not the test texts.
        return String.valueOf(ignitionType);
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return "OnBoard Test";
    }
}
