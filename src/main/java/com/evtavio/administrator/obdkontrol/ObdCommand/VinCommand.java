package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Vehicle identification number (09 02): 17 ASCII characters. Both reply forms are read:
 * <ul>
 * <li>CAN, after whitespace removal "0140:4902013144341:4750303052..." - a length, then frames
 * marked "0:", "1:", ...; the message starts with 49 02 01;</li>
 * <li>legacy, "490201xxxxxxxx490202xxxxxxxx..." - each frame starts with 49 02 and its number
 * (a single "490201..." line is read the same way).</li>
 * </ul>
 * 0x00 padding is dropped.
 */
public class VinCommand extends ObdCommand {

    private String vin = "";

    public VinCommand() {
        super("09 02");
    }

    /**
     * Fills buffer with the VIN's bytes only: the CAN length and frame markers and every
     * "49 02 nn" frame header are removed first. A VIN never holds 0x49 ('I'), so no VIN byte is
     * taken for a header.
     */
    @Override
    protected void fillBuffer() {
        fillBuffer(joinCanFrames(rawData).replaceAll("4902[0-9A-Fa-f]{2}", ""));
    }

    @Override
    protected void performCalculations() {
        StringBuilder res = new StringBuilder();
        for (int b : buffer) {
            if (b != 0) {
                res.append((char) b);
            }
        }
        vin = res.toString();
    }

    @Override
    public String getFormattedResult() {
        return vin;
    }

    @Override
    public String getCalculatedResult() {
        return vin;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.VIN.getValue();
    }
}
