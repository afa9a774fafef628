package com.evtavio.administrator.obdkontrol.ObdCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Base of every command sent to the ELM327. run() writes the command, reads the reply up to the
 * '>' prompt, raises the ResponseException that matches an error reply, then fillBuffer() turns
 * the reply into bytes and the subclass decodes them in performCalculations().
 */
public abstract class ObdCommand {

    /**
     * The reply bytes in order: index 0 is the echoed mode (0x41 for mode 01), 1 the PID, 2 data
     * byte A, 3 data byte B, and so on.
     */
    protected ArrayList<Integer> buffer = new ArrayList<Integer>();
    /** The command text, sent as-is followed by '\r'. */
    protected String cmd;
    /**
     * The reply with all whitespace, the '>' prompt and "SEARCHING..." removed, so "NO DATA" is
     * kept as "NODATA". Empty until a reply has been read.
     */
    protected String rawData = "";

    public ObdCommand(String command) {
        this.cmd = command;
    }

    /**
     * Copy constructor: copies the command text only, not the reply.
     */
    public ObdCommand(ObdCommand other) {
        this(other.cmd);
    }

    /**
     * Sends the command and decodes the reply. rawData is set before any exception is raised, so
     * getResult() still gives the reply (e.g. "NODATA") after a ResponseException.
     */
    public void run(InputStream in, OutputStream out) throws IOException, InterruptedException {
        out.write((cmd + "\r").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        readRawData(in);
        checkForErrors();
        fillBuffer();
        performCalculations();
    }

    private void readRawData(InputStream in) throws IOException {
        StringBuilder res = new StringBuilder();
        int b;
        // Stops at the prompt or at the end of the stream.
        while ((b = in.read()) != -1 && (char) b != '>') {
            res.append((char) b);
        }
        rawData = res.toString().replaceAll("[\\s\\x00]", "").replace("SEARCHING...", "");
    }

    private void checkForErrors() {
        ResponseException[] errors = {new NoDataException(), new StoppedException(),
                new MisunderstoodCommandException()};
        for (ResponseException error : errors) {
            if (error.isError(rawData)) {
                throw error;
            }
        }
    }

    /**
     * Turns rawData into buffer, one Integer for each pair of hex digits, straight through the
     * whole reply (lines are not re-aligned; an odd trailing digit is dropped).
     */
    protected void fillBuffer() {
        if (!rawData.matches("[0-9A-Fa-f]+")) {
            throw new NonNumericResponseException(rawData);
        }
        fillBuffer(rawData);
    }

    /**
     * Sets buffer to the bytes of the given hex digits (a subclass passes rawData freed of frame
     * markers); anything but hex digits raises NonNumericResponseException.
     */
    protected void fillBuffer(String data) {
        if (!data.matches("[0-9A-Fa-f]*")) {
            throw new NonNumericResponseException(rawData);
        }
        buffer.clear();
        for (int i = 0; i + 2 <= data.length(); i += 2) {
            buffer.add(Integer.parseInt(data.substring(i, i + 2), 16));
        }
    }

    /**
     * Joins a multi-frame CAN reply as the ELM327 prints it with headers off, whitespace removed:
     * "0140:4902011:44..." is the byte count in hex, then frames marked "0:", "1:", ... The markers
     * are removed and the data cut to the byte count (dropping the last frame's padding). A reply
     * without ':' is returned unchanged.
     */
    static String joinCanFrames(String reply) {
        int colon = reply.indexOf(':');
        if (colon < 1) {
            return reply;
        }
        String data = reply.substring(colon - 1).replaceAll("[0-9A-Fa-f]:", "");
        String length = reply.substring(0, colon - 1);
        if (length.matches("[0-9A-Fa-f]{1,4}")) {
            data = data.substring(0, Math.min(data.length(), Integer.parseInt(length, 16) * 2));
        }
        return data;
    }

    /**
     * Decodes buffer into the command's own fields.
     */
    protected abstract void performCalculations();

    /**
     * The value with its unit, as shown on screen.
     */
    public abstract String getFormattedResult();

    /**
     * The value without unit.
     */
    public abstract String getCalculatedResult();

    public abstract String getName();

    public String getResultUnit() {
        return "";
    }

    /**
     * The adapter's reply as kept in rawData, e.g. "410C1AF8" or "NODATA".
     */
    public String getResult() {
        return rawData;
    }
}
