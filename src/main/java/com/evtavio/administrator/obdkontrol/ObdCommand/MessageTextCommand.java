/*
 * Sends any caller-supplied command string and does no parsing. The raw result is the only output;
 * the formatted result and the name are null.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class MessageTextCommand extends ObdCommand {

    @Override
    protected void performCalculations() {
    }

    public MessageTextCommand(String command) {
        super(command);
    }

    @Override
    public String getFormattedResult() {
        return null;
    }

    @Override
    public String getCalculatedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return null;
    }
}
