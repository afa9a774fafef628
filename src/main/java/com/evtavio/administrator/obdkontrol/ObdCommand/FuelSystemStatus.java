package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Fuel system status
 */
public class FuelSystemStatus extends ObdCommand {

    private String fuelSystemStatus="";

    public FuelSystemStatus() {
        super("01 03");
    }

    @Override
    protected void performCalculations() {

        // Only the first data byte is read. Its single set bit (1, 2, 4, 8 or 16) picks one text;
        // any other value keeps the previous text, or the empty string before the first reply.
        final int status = buffer.get(2);

        if (status == 0x01)
            fuelSystemStatus="Open loop due to insufficient engine temperature";
        if (status == 0x02)
            fuelSystemStatus="Closed loop, using oxygen sensor feedback to determine fuel mix";
        if (status == 0x04)
            fuelSystemStatus="Open loop due to engine load OR fuel cut due to deceleration";
        if (status == 0x08)
            fuelSystemStatus="Open loop due to system failure";
        if (status == 0x10)
            fuelSystemStatus="Closed loop, using at least one oxygen sensor but there is a fault in the feedback system";
    }

    @Override
    public String getFormattedResult() {
        return fuelSystemStatus;
    }

    @Override
    public String getCalculatedResult() {
        // Returns the same text as getFormattedResult.
        return fuelSystemStatus;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TYPE_STATUS.getValue();
    }
}
