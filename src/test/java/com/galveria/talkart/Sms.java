package com.galveria.talkart;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text messages the stand-in backend sends: it writes each to the error stream ("SMS to PHONE: code N"),
 * which this class keeps, as a phone would get them.
 */
public final class Sms {
    /** All that was written to the error stream since this class was first used. */
    private static final StringBuffer OUTBOX = new StringBuffer();

    static {
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                OUTBOX.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                err.write(b, off, len);
                OUTBOX.append(new String(b, off, len, StandardCharsets.ISO_8859_1));
            }
        }, true));
    }

    private Sms() {
    }

    /** Where the messages sent from now on begin: take it before the action that sends one. */
    public static int mark() {
        return OUTBOX.length();
    }

    /** The code of the first message to that phone sent after the mark, once it comes. */
    public static String code(String phone, int mark) {
        Matcher[] code = new Matcher[1];
        assertTrue("no SMS to " + phone, Idle.until(() ->
                (code[0] = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(OUTBOX.substring(mark))).find()));
        return code[0].group(1);
    }
}
