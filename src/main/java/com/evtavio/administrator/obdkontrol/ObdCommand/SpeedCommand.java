/*
 * Reads vehicle speed as data byte A of the reply, in whole km/h from 0 to 255.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Vehicle speed (01 0D): byte A in km/h.
 */
public class SpeedCommand extends ObdCommand {

    private int speed = 0;

    public SpeedCommand() {
        super("01 0D");
    }

    @Override
    protected void performCalculations() {
        // Index 2 skips the echoed mode and PID, so reply 41 0D 3C gives 60 km/h.
        speed = buffer.get(2);
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", speed, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(speed);
    }

    @Override
    public String getResultUnit() {
        return " km/h";
    }

    @Override
    public String getName() {
        return AvailableCommandNames.SPEED.getValue();
    }
}
