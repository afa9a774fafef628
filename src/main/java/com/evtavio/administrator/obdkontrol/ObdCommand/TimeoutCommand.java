package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Sets how long the adapter waits for the car's reply (AT ST hh), in steps of 4 ms: 62 (0x3E)
 * gives about 250 ms. Only the low byte of the value is sent.
 */
public class TimeoutCommand extends ObdProtocolCommand {

    public TimeoutCommand(int timeout) {
        super("AT ST " + String.format("%02X", timeout & 0xFF));
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Timeout";
    }
}
