package com.evtavio.administrator.obdkontrol.ObdCommand;

public class SecondaryAirStatus extends ObdCommand {

    private String airstatus = "";

    public SecondaryAirStatus() {
        super("01 12");
    }


    protected void performCalculations() {
        int A = buffer.get(2);
        // Only the single bits 1, 2, 4 and 8 are mapped. Any other value leaves airstatus
        // unchanged, which is the empty string until the first match.
        if(A == 1 ) {
            airstatus = "Upstream";
        }
        if(A == 2 ) {
            airstatus = "Downstream of catalytic converter";
        }
        if(A == 4 ) {
            airstatus = "From the outside atmosphere or off";
        }
        if(A == 8 ) {
            airstatus = "Pump commanded on for diagnostics";
        }
    }

    @Override
    public String getFormattedResult() {
        return airstatus;
    }

    @Override
    public String getCalculatedResult() {
        return airstatus;
    }

    @Override
    public String getName() {
        return AvailableCommandNames.SECONDARY_AIR_STATUS.getValue();
    }
}
