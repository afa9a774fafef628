/*
 * Reads engine speed from the two data bytes and shows it as a whole number of revolutions per
 * minute.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Engine speed (01 0C): (256A + B) / 4 rpm.
 */
public class RPMCommand extends ObdCommand {

    private int rpm = 0;

    public RPMCommand() {
        super("01 0C");
    }

    @Override
    protected void performCalculations() {
        // Integer division drops the quarter steps, so reply 41 0C 1A F8 gives (26*256 + 248) / 4
        // = 1726 rpm.
        rpm = (buffer.get(2) * 256 + buffer.get(3)) / 4;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", rpm, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(rpm);
    }

    @Override
    public String getResultUnit() {
        return " RPM";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ENGINE_RPM.getValue();
    }
}
