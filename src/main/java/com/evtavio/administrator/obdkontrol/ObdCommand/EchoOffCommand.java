package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Turns off the echo of the sent characters (AT E0). The reply is only kept in getResult().
 */
public class EchoOffCommand extends ObdProtocolCommand {

    public EchoOffCommand() {
        super("AT E0");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Echo Off";
    }
}
