package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Turns off the line feed after each carriage return (AT L0). The reply is only kept in getResult().
 */
public class LineFeedOffCommand extends ObdProtocolCommand {

    public LineFeedOffCommand() {
        super("AT L0");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Line Feed Off";
    }
}
