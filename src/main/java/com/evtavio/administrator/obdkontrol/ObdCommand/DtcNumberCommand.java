package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * MIL status and number of stored trouble codes (01 01): bit 7 of byte A is the MIL (check engine
 * light), bits 0-6 the number of codes.
 */
public class DtcNumberCommand extends ObdCommand {

    private boolean milOn = false;
    private int codeCount = 0;

    public DtcNumberCommand() {
        super("01 01");
    }

    @Override
    protected void performCalculations() {
        int a = buffer.get(2);
        milOn = (a & 0x80) == 0x80;
        codeCount = a & 0x7F;
    }

    /**
     * For example "MIL is ON, 2 codes".
     */
    @Override
    public String getFormattedResult() {
        return (milOn ? "MIL is ON" : "MIL is OFF") + ", " + codeCount + " codes";
    }

    /**
     * The number of stored codes.
     */
    @Override
    public String getCalculatedResult() {
        return String.valueOf(codeCount);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.PIDS_01_20.getValue();
    }
}
