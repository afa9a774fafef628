package com.evtavio.administrator.obdkontrol.ObdCommand;

import java.util.ArrayList;

/**
 * Stored trouble codes (03). Each code is two bytes: bits 15-14 pick the letter (00 P, 01 C,
 * 10 B, 11 U), bits 13-12 the first digit, the last three nibbles are the other digits in hex, so
 * 0x0103 gives P0103 and 0x8A01 gives B0A01. 0x0000 is padding and skipped.
 * <p>
 * Rule for the two reply forms (after whitespace removal): a reply made of whole 7-byte frames
 * that each start with 43 is the legacy form (43 and three codes a frame, e.g. "43010301130000");
 * anything else is read as CAN messages of 43, a count and that many codes (e.g.
 * "430201030113"), one after another. CAN frame markers ("0:", "1:") and the length before them
 * are removed first.
 */
public class TroubleCodesCommand extends ObdCommand {

    private static final String LETTERS = "PCBU";

    private final ArrayList<String> codes = new ArrayList<String>();

    public TroubleCodesCommand() {
        super("03");
    }

    @Override
    protected void fillBuffer() {
        fillBuffer(joinCanFrames(rawData));
    }

    @Override
    protected void performCalculations() {
        codes.clear();
        int n = buffer.size();
        if (isLegacyForm()) {
            for (int frame = 0; frame < n; frame += 7) {
                for (int i = frame + 1; i < frame + 7; i += 2) {
                    addCode(i);
                }
            }
        } else {
            int frame = 0;
            while (frame + 1 < n) {
                int end = Math.min(frame + 2 + 2 * buffer.get(frame + 1), n);
                for (int i = frame + 2; i + 1 < end; i += 2) {
                    addCode(i);
                }
                frame = end;
            }
        }
    }

    private boolean isLegacyForm() {
        if (buffer.isEmpty() || buffer.size() % 7 != 0) {
            return false;
        }
        for (int frame = 0; frame < buffer.size(); frame += 7) {
            if (buffer.get(frame) != 0x43) {
                return false;
            }
        }
        return true;
    }

    private void addCode(int index) {
        int code = buffer.get(index) * 256 + buffer.get(index + 1);
        if (code != 0) {
            codes.add(LETTERS.charAt(code >> 14) + String.valueOf((code >> 12) & 0x3)
                    + String.format("%03X", code & 0xFFF));
        }
    }

    /**
     * The codes joined with "\n", "" when there are none.
     */
    @Override
    public String getFormattedResult() {
        StringBuilder res = new StringBuilder();
        for (String code : codes) {
            if (res.length() > 0) {
                res.append('\n');
            }
            res.append(code);
        }
        return res.toString();
    }

    @Override
    public String getCalculatedResult() {
        return getFormattedResult();
    }

    @Override
    public String getName() {
        return AvailableCommandNames.TROUBLE_CODES.getValue();
    }
}
