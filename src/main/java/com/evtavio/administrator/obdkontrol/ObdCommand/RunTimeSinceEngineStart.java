/*
 * Combines bytes 2 and 3 of the "01 1F" reply into a whole number of seconds and prints it with
 * the suffix " second".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class RunTimeSinceEngineStart extends ObdCommand {

    private int time = 0;

    public RunTimeSinceEngineStart() {
        super("01 1F");
    }

    @Override
    protected void performCalculations() {
        // High byte times 256 plus low byte: 0x01 0x2C gives 300, and the largest pair, 0xFF 0xFF,
        // gives 65535.
        time = buffer.get(2) * 256 + buffer.get(3);
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", time, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(time);
    }

    @Override
    public String getName() {
        return "Run time since engine start";
    }

    public String getResultUnit() {
        return " second";
    }
}
