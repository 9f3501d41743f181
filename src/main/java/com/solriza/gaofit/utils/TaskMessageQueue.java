/*
 * Lets only one task string be current at a time. addTask queues a string unless an identical one
 * is still pending, and execute moves the head of the queue into the public bleTaskMessage and
 * starts a Timer. The timer calls next once the BleConfig wait time has passed with no refresh of
 * executeUpdateTime in the last second, so a task stays current until its timeout lapses or a
 * caller calls next. The methods that change the queue are synchronized on the instance, and the
 * timer thread comes in through next.
 */
package com.solriza.gaofit.utils;

import app.ble.BleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定义任务消息队列，线程安全
 * 在进行发送指令时，需要使用
 * 1、队列锁，因为是蓝牙功能，所以可以用队列保证顺序发送。
 * 2、时间锁。因为是蓝牙发送指令功能，所有会收到回调的结果，该结果是依靠发送什么指令的，但是又没法对应上那条。所以需要定义在一定时间内
 *  只发送一条指令。
 */
public class TaskMessageQueue {
    /**
     * 蓝牙写入任务对象
     */
    public String bleTaskMessage;
    private Timer messageTimer;
    private TimerTask messageTimerTask;
    private BleExecute bleExecute;
    /**
     * true while a task is current; addTask starts execution only when it is false.
     */
    private boolean isRunning;
    private final String TAG = this.getClass().getName();
    /**
     * Only the first execute sleeps one second; after that the flag stays false unless it is set
     * from outside.
     */
    public boolean isFirstOperation = true;
    private List<String> taskMessages = new ArrayList<>();

    /**
     * 执行写入蓝牙回调
     */
    public interface BleExecute {
        void messageQueueWrite(String connectDeviceMacStr, String service_uuid, String characteristic_uuid, String initiativeMessage, byte[] initiativeBytes, boolean sendSound);

        /**
         * 读取
         *
         * @param connectDeviceMacStr 主动读取地址
         * @param characteristic_uuid 特征
         */
        void messageQueueRead(String connectDeviceMacStr, String characteristic_uuid);
    }

    public TaskMessageQueue(BleExecute bleExecute) {
        this.bleExecute = bleExecute;
        this.isRunning = false;
    }

    private Long executeUpdateTime;
    /**
     *
     * @param bleTaskMessageJson 蓝牙任务的json字符串
     */
    public synchronized void addTask(String bleTaskMessageJson) {
        // 对于相同的指令不能立马发,包括发送的时候进行判断队列，线程安全
        if (taskMessages.contains(bleTaskMessageJson)){
            return;
        }
        taskMessages.add(bleTaskMessageJson);
        if (!isRunning) {
            execute();
        }
    }

    /**
     * 1、第一时间执行任何发送消息
     */
    private synchronized void execute() {
        if (taskMessages == null || taskMessages.isEmpty()) {
            stopMessageTask();
            return;
        }
        isRunning = true;
        if(isFirstOperation){
            try {
                // This sleep holds the instance monitor, so addTask, next and clear on other
                // threads wait until it ends.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        bleTaskMessage = taskMessages.get(0);
        // Once the head is removed here, bleTaskMessage is the only copy of the current task.
        taskMessages.remove(0);
        // 记录执行时间
        executeUpdateTime = System.currentTimeMillis();
        startMessageTask();
        isFirstOperation = false;
    }

    /**
     * 1、第二时间，发送下一个消息。如果没有消息，则清空上一次的等待消息
     */
    public synchronized void next() {
        isRunning = false;
        // 清空上一次的任务
        stopMessageTask();
        if (taskMessages.isEmpty()) {
            return;
        }
        isRunning = true;
        execute();
    }

    /**
     * 1、清空队列
     */
    public synchronized void clear() {
        stopMessageTask();
        taskMessages.clear();
        isRunning = false;
    }

    /**
     * 刷新时间，已经执行成功
     */
    public void refreshExecuteUpdateTime() {
        executeUpdateTime = System.currentTimeMillis();
    }

    private void startMessageTask() {
        //先停止
        stopMessageTask();
        messageTimer = new Timer();
        messageTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A refresh within the last second puts off the timeout until a later tick.
                // Example: with a 3000 ms wait and a refresh at 2500 ms, the tick at 3000 sees 500
                // ms and skips, and the tick at 6000 moves on.
                if (System.currentTimeMillis() - executeUpdateTime < 1000){
                    return;
                }
                // 如果超时还没有反馈，则不能再继续阻塞，执行下一条数据，阻塞时间为BleConfig.getBleResultWaitTime()
                next();
            }
        };
        // Delay and period both come from BleConfig, so the first check happens one wait time
        // after the task starts.
        messageTimer.schedule(messageTimerTask, BleConfig.getBleResultWaitTime(), BleConfig.getBleResultWaitTime());
    }

    private void stopMessageTask() {
        if (messageTimerTask != null) {
            messageTimerTask.cancel();
        }
        messageTimerTask = null;
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        messageTimer = null;
    }
}
