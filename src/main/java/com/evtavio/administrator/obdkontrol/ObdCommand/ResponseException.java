package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * Base of the errors the adapter reports as text ("NO DATA", "STOPPED", "?").
 */
@SuppressWarnings("serial")
public class ResponseException extends RuntimeException {

    private final String message;

    public ResponseException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * True when the reply holds this error's text, whitespace ignored on both sides, so
     * "NO DATA" matches "NODATA".
     */
    public boolean isError(String response) {
        return response != null
                && response.replaceAll("\\s", "").contains(message.replaceAll("\\s", ""));
    }
}
