package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Ignition type from the reply to 01 01: bit 3 of byte B set means compression ignition.
 * OxygenSenorActivity compares the result with the diesel text.
 */
public class DtcNumberCommand2 extends ObdCommand {

    private boolean compressionIgnition = false;

    public DtcNumberCommand2() {
        super("01 01");
    }

    @Override
    protected void performCalculations() {
        compressionIgnition = (buffer.get(3) & 0x08) == 0x08;
    }

    @Override
    public String getFormattedResult() {
        return compressionIgnition ? "Compression ignition (Diesel engine)"
                : "Spark ignition (Otto engine)";
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(compressionIgnition);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TYPE_IGNITION.getValue();
    }
}
