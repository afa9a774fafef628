package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel system status
 */
public class FuelSystemStatus extends ObdCommand {

    private String ignitionStatus="";

    public FuelSystemStatus() {
        super("01 03");
    }

    @Override
    protected void performCalculations() {

        // Only the first data byte is read. Its single set bit (1, 2, 4, 8 or 16) picks one text;
        // any other value keeps the previous text, or the empty string before the first reply.
        final int intAtois = buffer.get(2);

        if (intAtois == 0x01)
            ignitionStatus="Open loop due to insufficient engine temperature";
        if (intAtois == 0x02)
            ignitionStatus="Closed loop, using oxygen sensor feedback to determine fuel mix";
        if (intAtois == 0x04)
            ignitionStatus="Open loop due to engine load OR fuel cut due to deceleration";
        if (intAtois == 0x08)
            ignitionStatus="Open loop due to system failure";
        if (intAtois == 0x10)
            ignitionStatus="Closed loop, using at least one oxygen sensor but there is a fault in the feedback system";
    }

    @Override
    public String getFormattedResult() {
        return ignitionStatus;
    }

    @Override
    public String getCalculatedResult() {
        // Returns the same text as getFormattedResult.
        return String.valueOf(ignitionStatus);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TYPE_STATUS.getValue();
    }
}
