package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Lists the ECUs that answered, one line each, found by scanning the whole reply for header bytes.
 */
public class DtcNumberCommand5 extends ObdCommand {

    String IDlistfinal;


    private  String byteID1value = "NONOK";
    private  String byteID2value = "NONOK";
    private  String byteID3value = "NONOK";

    /**
     * Filled in match order starting from slot 0, one slot per reply byte at most;
     * getFormattedResult skips slots that are null.
     */
    String[] ListaIDtext = new String [4];


    /**
     * <p>Constructor for DtcNumberCommand5.</p>
     */
    public DtcNumberCommand5() {
        super("01 01");
    }
    /**
     * General constructor for DtcNumberCommand5.
     *
     * @param other a {@link DtcNumberCommand} object.
     */
    public DtcNumberCommand5(DtcNumberCommand other) {
        super(other);
    }

    /** {@inheritDoc} */
    @Override
    protected void performCalculations() {

        int byte0comp = buffer.get(0);

        String byteIDvalue = "";
        int contatore = 0;

        final int length = buffer.size();
        ListaIDtext = new String [length];

        // The first byte picks the scan, either 0x7E or 0x18. Any other value leaves ListaIDtext
        // empty.
        if (byte0comp == 0x7E) {

            //Start cycle for every received Msg by ECUs
            for(int y = 0; y < length - 1; y++) { // each ID is the byte after its delimiter

                int byte6Res = buffer.get(y);
                //Search reply frame delimiter
                if (byte6Res == 0x7E) {
                    // The high nibble of the byte after 0x7E completes the three-digit ID.
                    // Example: 0x7E followed by 0x8A gives "-> 7E8 ECU Engine".
                    int byte7 = buffer.get(y+1);
                    byte7 = (byte7 >>4);
                    String byte7hex = Integer.toHexString(byte7).toUpperCase();
                    if (byte7hex.equals("8")) {
                        byteIDvalue = ("-> 7E"+byte7hex+" ECU Engine\n");
                    }
                    else if (byte7hex.equals("9")) {
                        byteIDvalue = ("-> 7E"+byte7hex+" ECU Transmission\n");
                    }
                    else if (byte7hex.equals("A")) {
                        byteIDvalue = ("-> 7E"+byte7hex+" ECU ABS\n");
                    }
                    else if (byte7hex.equals("E")) {
                        byteIDvalue = ("-> 7E"+byte7hex+" OBD Standard\n");
                    }
                    else {
                        byteIDvalue = ("-> 7E"+byte7hex+" ECU Unknown\n");
                    }
                }

                if (byte6Res == 0x07) {
                    int byte7 = buffer.get(y+1);
                    boolean IDreplyECUfound;
                    // Mask 0xE0 accepts any byte from 0xE0 to 0xFF after 0x07, and IDs without a
                    // listed name become "ECU Unknown". Example: 0x07 followed by 0xE9 gives "->
                    // 7E9 ECU Transmission".
                    IDreplyECUfound = (byte7 & 0xE0) == 0xE0;

                    if (IDreplyECUfound == true) {
                        String byte7hex = Integer.toHexString(byte7).toUpperCase();
                        if (byte7hex.equals("E8")) {
                            byteIDvalue = ("-> 7"+byte7hex+" ECU Engine\n");
                        }
                        else if (byte7hex.equals("E9")) {
                            byteIDvalue = ("-> 7"+byte7hex+" ECU Transmission\n");
                        }
                        else if (byte7hex.equals("EA")) {
                            byteIDvalue = ("-> 7"+byte7hex+" ECU ABS\n");
                        }
                        else if (byte7hex.equals("EE")) {
                            byteIDvalue = ("-> 7"+byte7hex+" OBD Standard\n");
                        }
                        else {
                            byteIDvalue = ("-> 7"+byte7hex+" ECU Unknown\n");
                        }
                    }
                }

                // Clearing byteIDvalue after storing it stops the same match being added again at
                // the following positions.
                if(!byteIDvalue.equals("")) {
                    ListaIDtext[contatore] = byteIDvalue;
                    byteIDvalue = "";
                    contatore++;
                }


            }//for
        }//if (byte0comp == 0x7E)



        if (byte0comp == 0x18) {


            //Start cycle for every received Msg by ECUs
            for(int y = 0; y < length - 3; y++) { // each ID is three bytes after its 0x18

                Integer byte0Resint = buffer.get(y);
                // In this scan, the byte three places after each 0x18 names the ECU: 0x10 engine,
                // 0x18 transmission, 0x28 ABS, 0x3D SCR system.
                String byte3Reshex = Integer.toHexString(buffer.get(y + 3)).toUpperCase();

                //Search reply data [0x18 0x10]
                if (byte0Resint.equals(0x18) && byte3Reshex.equals("10")) {
                    byteIDvalue = ("-> 0X10 ECU Engine\n");
                }
                //Search reply data [0x18 0x00]
                else if (byte0Resint.equals(0x18) && byte3Reshex.equals("0")) {
                    byteIDvalue = ("-> 0X00 ECU Engine\n");
                }
                //Search reply data [0x18 0x18]
                else if (byte0Resint.equals(0x18) && byte3Reshex.equals("18")) {
                    byteIDvalue = ("-> 0X18 ECU Transmission\n");
                }
                //Search reply data [0x18 0x28]
                else if (byte0Resint.equals(0x18) && byte3Reshex.equals("28")) {
                    byteIDvalue = ("-> 0X28 ECU ABS\n");
                }
                //Search reply data [0x18 0x3D]
                else if (byte0Resint.equals(0x18) && byte3Reshex.equals("3D")) {
                    byteIDvalue = ("-> 0X3D ECU SCR System\n");
                }


                if(!byteIDvalue.equals("")) {
                    ListaIDtext[contatore] = byteIDvalue;
                    byteIDvalue = "";
                    contatore++;
                }


            }//for


        }//if (byte0comp == 0x18)

    }



    /** {@inheritDoc} */
    @Override
    public String getFormattedResult() {


        StringBuilder res = new StringBuilder(100);

        for (int i = 0; i < ListaIDtext.length; i++) {
            String entry = ListaIDtext[i];
            if (entry != null) {
                res.append(entry);
            }
        }

        // Each entry already ends in a newline, so entries are joined without separators, and the
        // text is also kept in IDlistfinal. The result is empty when nothing matched.
        IDlistfinal = res.toString();

        return IDlistfinal;
    }

    /** {@inheritDoc} */
    @Override
    public String getCalculatedResult() {
        // Both this method and getName return null; the command offers only the formatted list.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return null;
    }
}
