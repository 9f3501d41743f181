/*
 * Opens an RFCOMM client socket to one device on a background thread and reports the outcome to a
 * Handler. On failure it sends what 3. On success it sends what 2 with the connected
 * BluetoothSocket as obj, after a settling wait. The socket is kept in the public socket field, so
 * another object can close it to abort the connect.
 */
package com.solriza.gaofit.bluetoothutil;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.xutils.common.util.LogUtil;

public class BluetoothClientThread extends Thread {
    public BluetoothSocket socket;
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public Handler handler;

    public BluetoothClientThread(Handler handler, BluetoothDevice serverDevice, BluetoothAdapter bluetoothAdapter) {
        this.handler = handler;
        this.device = serverDevice;
        this.adapter = bluetoothAdapter;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        // An active scan is cancelled before connecting because discovery slows a connection
        // attempt.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }

        // With no device or handler, neither a 2 nor a 3 message is sent, so the caller hears
        // nothing about this attempt.
        if (device == null || handler == null) {
            LogUtil.e("BluetoothClientConnThread.run serverDevice/serviceHandler is null:" + device + "--" + handler);
            return;
        }

        try {

            // A socket assigned before run starts is reused; otherwise a new one is created here.
            if (socket == null) {

                // createRfcommSocket is reached by reflection with one int argument. A missing
                // method or invoke failure lands in the catch below and is reported as what 3.
                socket = (BluetoothSocket) device.getClass().getMethod(
                        "createRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{Integer.valueOf(29)});
            }
            if (socket != null) {
                // An interrupt during this 800 ms pause also takes the failure path.
                Thread.sleep(800);
                //连接socket
                socket.connect();
            } else {
                // 3：连接失败
                handler.obtainMessage(3).sendToTarget();
            }
        } catch (Exception e) {
            // getMessage can be null, so a fixed text is logged instead.
            LogUtil.e(e.getMessage() == null ? "Exception" : e.getMessage());
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                LogUtil.e(e1.getMessage());
            }
            // The socket is closed before the failure is reported, so a what 3 never leaves an
            // open socket behind.
            handler.obtainMessage(3).sendToTarget();
            return;
        }
        try {
            // An interrupt here is only logged, and success is still reported.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            LogUtil.e(e.getMessage());
        }
        // 2：连接成功，携带socket
        Message message = handler.obtainMessage();
        message.what = 2;
        // The handler takes over the socket and starts the reader thread on it.
        message.obj = socket;
        message.sendToTarget();
    }

}
