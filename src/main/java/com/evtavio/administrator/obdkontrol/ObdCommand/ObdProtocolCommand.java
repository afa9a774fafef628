/*
 * Base for commands that skip both buffer filling and calculation. Subclasses expose only the raw
 * response through getCalculatedResult.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public abstract class ObdProtocolCommand extends ObdCommand {
    public ObdProtocolCommand(String command) {
        super(command);
    }

    protected void performCalculations() {

    }

    @Override
    protected void fillBuffer() {

    }

    @Override
    public String getCalculatedResult() {
        return getResult();
    }
}
