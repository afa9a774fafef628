/*
 * A ResponseException subtype whose constructor always passes the fixed string "?" to its parent.
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class MisunderstoodCommandException extends ResponseException {
    public MisunderstoodCommandException() {
        super("?");
    }
}
