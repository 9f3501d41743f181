/*
 * Runs BLE commands one at a time: addTask wraps the arguments in a BleTask, and a single-thread
 * pool puts it at the front or back of the deque and, once start has run, signals the main-looper
 * handler. The handler takes the head task only while not busy, sets busy, stamps time-sync
 * commands, records currentTask and calls onSend or onResponse. Busy stays set until scheduleNext
 * clears it 300 ms later, directly or through retry, so the owner must call one after each result;
 * clear stops dispatch and empties the deque.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.Calendar;
import java.util.concurrent.LinkedBlockingDeque;

import task.BleTask;

public class BleMessageQueue {
    public final LinkedBlockingDeque<BleTask> queue;
    public boolean started = false;
    public boolean busy = false;
    public BleTask currentTask;
    public final Handler handler;

    public BleMessageQueue(OperationCallback operationCallback) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    return;
                }
                // Only one task is out at a time; the next waits for runNext to clear busy and
                // signal again.
                if (busy) {
                    return;
                }
                // On an empty deque dispatch stops; the next enqueue signals again if started.
                BleTask task = queue.poll();
                if (task == null) {
                    return;
                }
                byte[] data = task.getData();
                LogUtils.i("BleMessageQueue", "处理任务: 指令 " + ByteUtils.toHexString(data) + ", 当前队列size " + queue.size());
                busy = true;
                // Runs before the callback so onSend gets the updated bytes; a retried time-sync
                // task passes here again and gets a new time.
                syncTime(data);
                currentTask = task;
                // isResponseCallback, set from addTask's isCreate, selects a write through onSend;
                // otherwise only the UUIDs go to onResponse, and busy still stays set.
                if (task.isResponseCallback()) {
                    operationCallback.onSend(task.getDeviceMac(), task.getKey(), task.getServiceUuid(), task.getCharacteristicUuid(), data, task.isWithResponse());
                } else {
                    operationCallback.onResponse(task.getServiceUuid(), task.getCharacteristicUuid());
                }
            }

            // For time-sync commands, writes the current Unix time (little-endian) into bytes 4..7
            public final void syncTime(byte[] data) {
                // Example: time 0x01020304 is written as 04 03 02 01 at offsets 4..7; shorter
                // arrays or other byte 2 values pass unchanged.
                if (data.length > 9
                        && data[2] == 0x10
                ) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int time = (int) (calendar.getTimeInMillis() / 1000);
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = (byte) (time & 0xff);
                    timeBytes[1] = (byte) ((time >> 8) & 0xff);
                    timeBytes[2] = (byte) ((time >> 16) & 0xff);
                    timeBytes[3] = (byte) ((time >> 24) & 0xff);
                    System.arraycopy(timeBytes, 0, data, 4, 4);
                    LogUtils.i("同步时间指令数据更新: time = " + time);
                }
            }
        };
        queue = new LinkedBlockingDeque<>();
    }

    public void start() {
        started = true;
        handler.sendEmptyMessage(1);
    }

    public void addTask(String deviceMac, String key, String serviceUuid, String characteristicUuid, boolean isCreate, byte[] data, boolean isWrite, boolean isHighPriority, boolean delay) {
        BleTask bleTask = new BleTask();
        bleTask.setDeviceMac(deviceMac);
        bleTask.setKey(key);
        bleTask.setServiceUuid(serviceUuid);
        bleTask.setCharacteristicUuid(characteristicUuid);
        bleTask.setResponseCallback(isCreate);
        bleTask.setData(data);
        bleTask.setWithResponse(isWrite);
        bleTask.setInstant(delay);
        postTask(isHighPriority, bleTask);
    }

    public final void postTask(boolean isHighPriority, BleTask bleTask) {
        // A single-thread pool keeps tasks in posting order, but the task reaches the deque only
        // after postTask returns.
        ThreadUtils.getSinglePool()
                .execute(() -> enqueue(isHighPriority, bleTask));
    }

    private void enqueue(boolean isHighPriority, BleTask bleTask) {
        if (isHighPriority) {
            queue.addFirst(bleTask);
        } else {
            queue.addLast(bleTask);
        }
        LogUtils.i("BleMessageQueue", "添加任务: 指令" + ByteUtils.toHexString(bleTask.getData()) + ", 是否优先 " + isHighPriority + ", 当前队列size " + queue.size());
        if (started) {
            handler.sendEmptyMessage(1);
        }
    }

    private void runNext() {
        busy = false;
        LogUtils.i("尝试执行下一个指令");
        handler.sendEmptyMessage(1);
    }

    public void scheduleNext() {
        ThreadUtils.runOnUiThreadDelayed(() -> runNext(), 300);
    }

    public void clear() {
        LogUtils.i("BleMessageQueue", "清空指令队列");
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        // With started false, later tasks are stored but not dispatched until start runs again.
        started = false;
        busy = false;
        currentTask = null;
        queue.clear();
    }

    public boolean retry() {
        // Returns false when maxRetryCount is 0 or less. Because the test is >=, a maximum of 5
        // stops a task at count 5, so the count never exceeds 5.
        if (BleConfig.getMaxRetryCount() <= 0 || currentTask.getRetryCount() >= BleConfig.getMaxRetryCount()) {
            return false;
        }
        // Needs currentTask set, so call it after a dispatch and before clear. The task goes back
        // to the front and dispatch resumes after 300 ms; with the default 5 this gives five
        // retries.
        currentTask.setRetryCount(currentTask.getRetryCount() + 1);
        LogUtils.i("BleMessageQueue", "重试任务: 指令" + ByteUtils.toHexString(currentTask.getData()) + ", 当前重试次数 " + currentTask.getRetryCount());
        postTask(true, currentTask);
        scheduleNext();
        return true;
    }

    public interface OperationCallback {
        void onSend(String deviceMac, String key, String serviceUuid, String characteristicUuid, byte[] data, boolean isWrite);

        void onResponse(String serviceUuid, String characteristicUuid);
    }
}
