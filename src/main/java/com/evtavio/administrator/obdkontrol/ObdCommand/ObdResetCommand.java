package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Resets the adapter (AT Z). The reply is only kept in getResult().
 */
public class ObdResetCommand extends ObdProtocolCommand {

    public ObdResetCommand() {
        super("AT Z");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Reset OBD";
    }
}
