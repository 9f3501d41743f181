/*
 * Runs a Bluetooth socket as a two-way Java serialization link: writeObject sends on an
 * ObjectOutputStream opened by the constructor, while run, on this thread, opens a filtered
 * ObjectInputStream and posts each object read to the handler as message 4. Failure building
 * either stream, or while reading, posts message 3, and a normal loop exit calls close.
 */
package com.solriza.gaofit.bluetoothutil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.xutils.common.util.LogUtil;

public class BluetoothThread extends Thread {
    /**
     * Checked before each read; a read already blocked in readObject sees a change only after data
     * arrives or the socket closes.
     */
    public volatile boolean isRun = true;
    public boolean isRead = true;
    private Handler serviceHandler;
    private ObjectOutputStream outStream;
    private ObjectInputStream inStream;
    private BluetoothSocket socket;

    /**
     * With a null handler or socket all fields stay null: writeObject then returns at once, and
     * run skips setup, takes the null-stream branch and exits.
     */
    public BluetoothThread(Handler handler, BluetoothSocket socket) {
        if (handler == null || socket == null) {
            LogUtil.e("handler/socket is null :" + handler + "--" + socket);
            return;
        }

        serviceHandler = handler;
        this.socket = socket;
        try {
            // Built here rather than in run so writeObject can send while run is blocked building
            // or reading the input stream.
            outStream = new ObjectOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            try {
                socket.close();
            } catch (IOException ex) {
                LogUtil.e(ex.getMessage());
            }
            serviceHandler.obtainMessage(3).sendToTarget();
            e.printStackTrace();
        }
    }

    public void writeObject(Object o) {
        LogUtil.d("开始发送命令");
        if (o == null || outStream == null) {
            return;
        }
        try {
            outStream.flush();
            // No reset is called, so writing an object already sent writes only a back-reference
            // and the peer sees its first state; pass a fresh object to send changes.
            outStream.writeObject(o);
            outStream.flush();
            LogUtil.d("命令发送成功");
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void run() {
        if (inStream == null && socket != null && serviceHandler != null) {
            try {
                inStream = new ObjectInputStream(new BufferedInputStream(socket.getInputStream())) {
                    // The watch sends MessageBean objects alone: no other class is read from the link.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Any other class descriptor met during a read, such as a field or
                        // serializable superclass of another type, throws InvalidClassException,
                        // which the read loop's catch turns into message 3.
                        if (!desc.getName().equals(MessageBean.class.getName()) && !desc.getName().equals(byte[].class.getName())) {
                            throw new InvalidClassException(desc.getName(), "not a watch message");
                        }
                        return super.resolveClass(desc);
                    }
                };
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                serviceHandler.obtainMessage(3).sendToTarget();
                close();
                return;
            }
        }
        while (isRead) {
            if (isRun && !Thread.currentThread().isInterrupted()) {
                try {
                    LogUtil.d("inStream=" + inStream);
                    if (inStream != null && serviceHandler != null) {
                        // Blocks until a whole object arrives; closing the socket from another
                        // thread makes it throw and ends run through the catch below.
                        Object o = inStream.readObject();
                        LogUtil.d("收到数据");
                        Message msg = serviceHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = o;
                        msg.sendToTarget();
                    } else {
                        LogUtil.e("inStream / serviceHandler 为空：" + inStream + "--" + serviceHandler);
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    serviceHandler.obtainMessage(3).sendToTarget();
                    return;
                }
            } else {
                LogUtil.e("线程已中断");
                break;
            }
        }
        close();
    }

    /**
     * Closes input, output, then socket, logging each IOException and carrying on so the socket
     * still closes; null fields are skipped.
     */
    public void close() {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            }
        }
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
}
