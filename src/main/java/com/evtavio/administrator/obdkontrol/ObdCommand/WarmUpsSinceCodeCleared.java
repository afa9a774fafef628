/*
 * Reads the number of warm-ups since the codes were cleared from data byte A and returns it with
 * no unit in both result forms.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Warm-ups since the codes were cleared (01 30): byte A, a count.
 */
public class WarmUpsSinceCodeCleared extends ObdCommand {

    private int warmUps = 0;

    public WarmUpsSinceCodeCleared() {
        super("01 30");
    }

    @Override
    protected void performCalculations() {
        // Byte A is a plain count from 0 to 255, so reply 41 30 0C gives 12.
        warmUps = buffer.get(2);
    }

    @Override
    public String getFormattedResult() {
        return String.valueOf(warmUps);
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(warmUps);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.WARMUP_CODE_CLEARED.getValue();
    }
}
