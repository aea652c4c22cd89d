/*
 * The three thread fields are guarded by this object's monitor. start, connect, stop and connected
 * all hold it and cancel the threads they replace before creating a new one. A successful accept
 * or connect calls connected(), which cancels every other thread and leaves a single
 * ConnectedThread. Each worker checks, under the same monitor, that its field still points to it;
 * a replaced thread closes its socket and reports nothing. Results reach BluetoothTradeFragment
 * only through Runnables posted to the main-thread handler, in the order they were posted.
 */
package com.synotor.fut17draft.trading;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth link between two trading phones: an accept thread waits for a partner, a connect
 * thread reaches a chosen one, and a connected thread reads newline-delimited JSON messages.
 * Every callback to the lobby fragment runs on the main thread.
 */
public class TradeConnection {

    /**
     * Both phones must use the same name and UUID: the listener registers this record, and
     * connect() looks up the partner's service by the UUID.
     */
    static final String SERVICE_NAME = "Trading";
    static final UUID SERVICE_UUID = UUID.fromString("6b1f3c52-8e0d-4a97-b2c4-3d5e7f9a1c28");

    BluetoothTradeFragment fragment;
    /**
     * Every callback to the fragment goes through this handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only while the monitor is held; BluetoothTradeFragment reads connectThread to decide
     * whether to restart discovery.
     */
    AcceptThread acceptThread;
    ConnectThread connectThread;
    ConnectedThread connectedThread;

    public TradeConnection(BluetoothTradeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Drops any connection and waits for a partner to connect.
     */
    public synchronized void start() {
        // Any connection attempt or link is closed first. A listener that is already running is
        // kept, so repeated calls on each resume or STATE_ON open no second one.
        cancelConnect();
        cancelConnected();
        if (acceptThread == null) {
            acceptThread = new AcceptThread();
            acceptThread.start();
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        // Discovery is stopped first because it slows a connection attempt.
        BluetoothTradeFragment.bluetoothAdapter.cancelDiscovery();
        cancelConnect();
        cancelConnected();
        try {
            connectThread = new ConnectThread(device.createRfcommSocketToServiceRecord(SERVICE_UUID));
            connectThread.start();
        } catch (IOException e) {
            // A socket that cannot be created is reported as a failed connection.
            handler.post(connectionFailedEvent);
        }
    }

    public synchronized void stop() {
        // cancelConnected sets closing first, so a link ended here is not reported as a
        // disconnect.
        cancelConnect();
        cancelConnected();
        cancelAccept();
    }

    public void write(String message) {
        ConnectedThread thread;
        // The field is copied under the monitor and written outside it, so a blocking write holds
        // only the thread's own lock and does not stall start or stop.
        synchronized (this) {
            thread = connectedThread;
        }
        if (thread != null) {
            thread.write(message);
        }
    }

    /**
     * Called by the accept or connect thread while it already holds the monitor. A connect thread
     * clears its own field first, so cancelConnect leaves the socket handed in here open. The
     * listener is closed too, so only one partner is linked.
     */
    synchronized void connected(BluetoothSocket socket) {
        cancelConnect();
        cancelConnected();
        cancelAccept();
        try {
            connectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            // Stream lookup failed: the socket is closed and the attempt is reported as failed.
            close(socket);
            handler.post(connectionFailedEvent);
            return;
        }
        // Posted first, so the lobby reacts before any message that arrives.
        handler.post(connectedEvent);
        connectedThread.start();
    }

    /**
     * The three cancel helpers rely on the caller holding the monitor; each clears its field, so
     * the cancelled thread's later identity check fails.
     */
    private void cancelAccept() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
    }

    private void cancelConnect() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    private void cancelConnected() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private final Runnable connectedEvent = new Runnable() {
        @Override
        public void run() {
            fragment.onConnected();
        }
    };

    private final Runnable connectionFailedEvent = new Runnable() {
        @Override
        public void run() {
            fragment.onConnectionFailed();
        }
    };

    private final Runnable disconnectedEvent = new Runnable() {
        @Override
        public void run() {
            fragment.onDisconnected();
        }
    };

    /**
     * Close errors are only logged.
     */
    private static void close(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class AcceptThread extends Thread {
        BluetoothServerSocket serverSocket;

        @Override
        public void run() {
            BluetoothSocket socket;
            try {
                // accept() blocks until one partner connects, or until cancel() ends it with an
                // exception.
                serverSocket = BluetoothTradeFragment.bluetoothAdapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
                socket = serverSocket.accept();
            } catch (IOException e) {
                // Cleared only if still current, so a newer listener started in the meantime keeps
                // its field.
                synchronized (TradeConnection.this) {
                    if (acceptThread == this) acceptThread = null;
                }
                return;
            }
            synchronized (TradeConnection.this) {
                // Replaced while accept() was returning: the new socket is closed and nothing is
                // reported.
                if (acceptThread != this) {
                    close(socket);
                    return;
                }
                connected(socket);
            }
        }

        void cancel() {
            // close() ends a blocked accept() on a device; the interrupt does it where accept()
            // waits on a queue instead.
            interrupt();
            try {
                if (serverSocket != null) serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ConnectThread extends Thread {
        BluetoothSocket socket;

        ConnectThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                // Blocks until linked; cancel() closes the socket to make it throw.
                socket.connect();
            } catch (IOException e) {
                close(socket);
                synchronized (TradeConnection.this) {
                    // A cancelled attempt is not reported as a failure.
                    if (connectThread != this) return;
                    connectThread = null;
                }
                handler.post(connectionFailedEvent);
                return;
            }
            synchronized (TradeConnection.this) {
                if (connectThread != this) {
                    close(socket);
                    return;
                }
                // Cleared before connected(), so its cancelConnect leaves this socket open.
                connectThread = null;
                connected(socket);
            }
        }

        void cancel() {
            close(socket);
        }
    }

    private class ConnectedThread extends Thread {
        BluetoothSocket socket;
        BufferedReader reader;
        OutputStream outputStream;
        /**
         * Set by cancel() on the caller's thread and read by run() on this one.
         */
        volatile boolean closing = false;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            outputStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                String line;
                // Each line ends at the newline that write() appends; readLine() returns null when
                // the partner closes the stream and throws when the socket is closed here.
                while ((line = reader.readLine()) != null) {
                    // A final copy for the posted Runnable; messages reach the fragment in arrival
                    // order.
                    final String message = line;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.onMessage(message);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A link closed on purpose by stop() or start() is not reported.
            if (!closing) {
                handler.post(disconnectedEvent);
            }
        }

        /**
         * Synchronized, so messages from two callers are not interleaved on the stream.
         */
        synchronized void write(String message) {
            try {
                // The message must contain no line break, since the reader splits on it; write
                // errors are only logged.
                outputStream.write((message + "\n").getBytes("UTF-8"));
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void cancel() {
            // Set before closing, so run() sees it when the read fails.
            closing = true;
            close(socket);
        }
    }
}
