/*
 * A ResponseException subtype whose constructor always passes the fixed text "NO DATA".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class NoDataException extends ResponseException {
    public NoDataException() {
        super("NO DATA");
    }

}// end of exception
