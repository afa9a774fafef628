package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Selects the protocol the adapter uses and stores it (AT SP h), e.g. "AT SP 0" for AUTO.
 */
public class SelectProtocolCommand extends ObdProtocolCommand {

    private final ObdProtocols protocol;

    public SelectProtocolCommand(ObdProtocols protocol) {
        super("AT SP " + protocol.getValue());
        this.protocol = protocol;
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Select Protocol " + protocol.name();
    }
}
