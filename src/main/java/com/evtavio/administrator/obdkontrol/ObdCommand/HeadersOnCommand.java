package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Turns on headers in the adapter's responses (ATH1).
 *
 */
public class HeadersOnCommand extends ObdProtocolCommand {
	/**
	 * <p>Constructor for HeadersOnCommand.</p>
	 */
	public HeadersOnCommand() {
		super("ATH1");
	}

	/** {@inheritDoc} */
	@Override
	public String getFormattedResult() {
		// This command only sends ATH1; both the result text and the name are null.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return null;
	}

}
