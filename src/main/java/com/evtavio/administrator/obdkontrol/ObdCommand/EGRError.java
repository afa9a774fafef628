package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * EGR error.
 *
 */
public class EGRError extends ObdCommand {

    protected float egr = 0.0f;

    /**
     * <p>Constructor for EGRError.</p>
     */
    public EGRError() {
        super("01 2D");
    }

    /** {@inheritDoc} */
    @Override
    protected void performCalculations() {

        // Maps A as A*100/128-100: A=0 gives -100.0, A=128 gives 0.0 and A=255 gives 99.2.
        egr = buffer.get(2)*100.0f/128.0f-100.0f;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormattedResult() {
        // String.format uses the default locale here, so the decimal separator may be a comma.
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
        return AvailableCommandNames.EGR_ERROR.getValue();
    }
    @Override
    public String getResultUnit() {
        return "%";
    }
}
