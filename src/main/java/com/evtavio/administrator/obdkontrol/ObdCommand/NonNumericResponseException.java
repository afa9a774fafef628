/*
 * An unchecked exception whose message prefixes the raw response, e.g. "Error reading response:
 * ABC".
 */
package com.evtavio.administrator.obdkontrol.ObdCommand;

public class NonNumericResponseException extends RuntimeException {
    public NonNumericResponseException(String rawResponse) {
        super("Error reading response: " + rawResponse);
    }

}// end of exception
