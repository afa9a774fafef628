/*
 * Sends "01 2C" and scales buffer entry 2 to a percentage from 0 to 100.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Commanded EGR.
 *
 */
public class EGRcommand extends ObdCommand {

    protected float egr = 0.0f;

    /**
     * <p>Constructor for EGRcommand.</p>
     */
    public EGRcommand() {
        super("01 2C");
    }

    /** {@inheritDoc} */
    @Override
    protected void performCalculations() {

        // A*100/255: A=0 gives 0.0, A=128 gives 50.2 and A=255 gives 100.0.
        egr = buffer.get(2)*100.0f/255.0f;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormattedResult() {
        return String.format("%.1f%s", egr, getResultUnit());
    }

    /** {@inheritDoc} */
    @Override
    public String getCalculatedResult() {
        return String.valueOf(egr);
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return AvailableCommandNames.COMMANDED_EGR.getValue();
    }
    @Override
    public String getResultUnit() {
        // The leading space makes the formatted value print with a space before the percent sign.
        return " %";
    }
}
