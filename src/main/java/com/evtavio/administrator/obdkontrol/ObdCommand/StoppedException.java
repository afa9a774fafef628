package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Thrown when the device answers "STOPPED".
 */
@SuppressWarnings("serial")
public class StoppedException extends ResponseException {
    public StoppedException() {
        // The message is the device's literal reply text.
        super("STOPPED");
    }
}
