package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Asks the adapter for the protocol in use (AT DP). The result is the adapter's reply without
 * whitespace, e.g. "AUTO,ISO15765-4(CAN11/500)".
 */
public class DescribeProtocolCommand extends ObdProtocolCommand {

    public DescribeProtocolCommand() {
        super("AT DP");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Describe protocol";
    }
}
