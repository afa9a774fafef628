package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Turns off the headers in the adapter's replies, undoing HeadersOnCommand (ATH0). The reply is only kept in getResult().
 */
public class HeadersOffCommand extends ObdProtocolCommand {

    public HeadersOffCommand() {
        super("ATH0");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Headers Off";
    }
}
