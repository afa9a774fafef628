/*
 * Reads the mass air flow rate in grams per second from the two data bytes of a mode 01 reply and
 * formats it with two decimals.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

import android.annotation.SuppressLint;

/**
 * Mass air flow rate (01 10): (256A + B) / 100 g/s.
 */
public class MassAirFlowCommand extends ObdCommand {

    private float maf = 0;

    public MassAirFlowCommand() {
        super("01 10");
    }

    @Override
    protected void performCalculations() {
        // Bytes 2 and 3 are A and B, so reply 41 10 01 F4 gives (1*256 + 244) / 100 = 5.00 g/s.
        maf = (buffer.get(2) * 256 + buffer.get(3)) / 100.0f;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getFormattedResult() {
        return String.format("%.2f%s", maf, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(maf);
    }

    @Override
    public String getResultUnit() {
        return " g/s";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.MAF.getValue();
    }
}
