package com.evtavio.administrator.obdkontrol.stubs;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the ELM327 Bluetooth adapter (a device): a Robolectric shadow of BluetoothSocket,
 * registered in robolectric.properties. It reads what the app writes up to each '\r', ignoring
 * spaces and case, and answers from a vehicle file of COMMAND=REPLY lines (the system property
 * elm327.vehicle names it; stubs/elm327-vehicle.txt is the default), each reply followed by
 * "\r\r>". "\r" in a reply stands for a line break. After ATH1 a line "H:COMMAND=REPLY" gives
 * the with-headers reply; after AT SP n a line "SPn:COMMAND=REPLY" gives the reply on protocol n.
 * An AT command the file lacks answers "OK", an OBD request "NO DATA". The reply "LINK LOST"
 * stands for the adapter dropping the link when asked: the socket closes and the write fails.
 */
@Implements(BluetoothSocket.class)
public class ShadowElm327Socket {

    public static final String VEHICLE_PROPERTY = "elm327.vehicle";

    private final Map<String, String> replies = new HashMap<>();
    private volatile LinkedBlockingQueue<Integer> toApp = new LinkedBlockingQueue<>();
    private final StringBuilder request = new StringBuilder();
    private boolean headers;
    private String protocol = "0";
    private volatile boolean connected;

    @Implementation
    protected void connect() throws IOException {
        // A device may hand out the same socket again: a new link starts with no reply pending,
        // and a stream of the closed link keeps reading the end of that link.
        toApp = new LinkedBlockingQueue<>();
        replies.clear();
        headers = false;
        for (String line : Files.readAllLines(Paths.get(System.getProperty(VEHICLE_PROPERTY, "stubs/elm327-vehicle.txt")))) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.startsWith("#")) {
                replies.put(normalize(line.substring(0, eq)), line.substring(eq + 1).replace("\\r", "\r"));
            }
        }
        connected = true;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected void close() {
        connected = false;
        toApp.add(-1);
    }

    @Implementation
    protected InputStream getInputStream() {
        final LinkedBlockingQueue<Integer> link = toApp;
        return new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    int b = link.take();
                    if (b < 0) {
                        link.add(-1);
                    }
                    return b;
                } catch (InterruptedException e) {
                    // The reader's thread is being stopped: it stays marked so, and ends.
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        final LinkedBlockingQueue<Integer> link = toApp;
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (!connected || link != toApp) {
                    throw new IOException("Broken pipe");
                }
                if (b != '\r') {
                    request.append((char) b);
                    return;
                }
                String reply = answer(normalize(request.toString()));
                request.setLength(0);
                if (reply.equals("LINK LOST")) {
                    close();
                    throw new IOException("Broken pipe");
                }
                for (byte c : (reply + "\r\r>").getBytes(StandardCharsets.US_ASCII)) {
                    link.add(c & 0xFF);
                }
            }
        };
    }

    private String answer(String cmd) {
        if (cmd.equals("ATH1") || cmd.equals("ATH0")) {
            headers = cmd.equals("ATH1");
        } else if (cmd.equals("ATZ")) {
            headers = false;
        } else if (cmd.startsWith("ATSP")) {
            protocol = cmd.substring(4);
        }
        String reply = headers && replies.containsKey("H:" + cmd) ? replies.get("H:" + cmd)
                : replies.getOrDefault("SP" + protocol + ":" + cmd, replies.get(cmd));
        if (reply == null) {
            reply = cmd.startsWith("AT") ? "OK" : "NO DATA";
        }
        return reply;
    }

    private static String normalize(String text) {
        return text.replace(" ", "").toUpperCase();
    }
}
