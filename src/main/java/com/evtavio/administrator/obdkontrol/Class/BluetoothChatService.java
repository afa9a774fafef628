/*
 * Posts every state change to the handler as MESSAGE_STATE_CHANGE, with the state in arg1 and -1
 * in arg2. The only shared field is mSocket, guarded by the object's monitor. That lets close(),
 * called from start() or a later connect(), reach a socket that the worker thread is still
 * connecting.
 */
package com.evtavio.administrator.obdkontrol.Class;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtavio.android.common.logger.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Checks the link to the chosen ELM327: connect() opens an RFCOMM socket to it on its own thread
 * and reports each state and the device name to the handler with the Constants codes. start()
 * closes that socket again, so the gateway service can open its own.
 */
public class BluetoothChatService {

    private static final String TAG = BluetoothChatService.class.getName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The values sent in arg1 of MESSAGE_STATE_CHANGE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private BluetoothSocket mSocket;

    public BluetoothChatService(Context context, Handler handler) {
        mHandler = handler;
    }

    private void setState(int state) {
        mHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized void start() {
        close();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(final BluetoothDevice device, final boolean secure) {
        // A second connect closes the first socket before a new thread starts.
        close();
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                            : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    // The socket is published before the blocking connect, so a close() from
                    // another thread can abort the pending connect.
                    synchronized (BluetoothChatService.this) {
                        mSocket = socket;
                    }
                    socket.connect();
                } catch (IOException e) {
                    Log.e(TAG, "connect failed: " + e.getMessage());
                    close();
                    setState(STATE_NONE);
                    return;
                }
                // Both messages go to the same handler in order, so the device name arrives before
                // STATE_CONNECTED.
                Message msg = mHandler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.DEVICE_NAME, device.getName());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                setState(STATE_CONNECTED);
            }
        }).start();
    }

    private synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
            // Clearing the field makes a second close() do nothing.
            mSocket = null;
        }
    }
}
