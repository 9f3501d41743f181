/*
 * Turns raw workout numbers (seconds, distance, steps, weight, height) into display values and
 * strings, and maps numeric sport-type codes to localized names. getRunningPace and
 * getRunningPaceStr compute pace, and formatRunningPace prints it as minutes'seconds''.
 * Zero-padding comes from StringUtil.fillZero. getAmapTestTrack returns a fixed list of sample
 * points for a map.
 */
package com.solriza.gaofit.utils;

import android.content.Context;

import com.solriza.gaofit.R;

import java.util.ArrayList;
import java.util.List;

public class SportUtil {

    /**
     * @param time 时间：秒
     * @return 返回数据，格式化数据，
     */
    public static String formatTime(long time) {
        if (time==0){
            return "00:00:00";
        }
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as "01:02:05".
        // Hours of 100 or more print with three or more digits, because fillZero only pads and
        // never truncates.
        int hours = (int) (time / 3600);
        int minutes = (int) ((time % 3600) / 60);
        int seconds = (int) (time % 60);
        String hoursString;
        String minutesString;
        String secondsString;

        hoursString = StringUtil.fillZero(hours, 2);
        minutesString = StringUtil.fillZero(minutes, 2);
        secondsString = StringUtil.fillZero(seconds, 2);

        return hoursString + ":" + minutesString + ":" + secondsString + "";

    }

    public static double getSpeed(double distance, int time) {
        if (distance == 0) {
            return 0;
        }
        // Example: distance 1000 and time 200 give 1000 / 200 * 0.36 = 1.8, then
        // NumberUtil.setScale rounds the result to two decimals.
        return NumberUtil.setScale(distance / (double) (time) * 0.36, 2);
    }

    public static int getRunningPace(double step, int time) {
        // If either value is below 10, the result is 0. Otherwise, time 305 and step 1000 give
        // 305; the cast drops any fraction.
        if (time < 10 || step < 10) {
            return 0;
        }
        return (int) ((time / step) * 1000);
    }

    /**
     * 💕详情页面跑步数据，配速
     *
     * @param step       步数 double类型能更精确
     * @param time       时间
     * @return
     */
    public static String getRunningPaceStr(double step, int time) {
        if (time < 10 || step < 10) {
            return "0'00''";
        }
        // Same formula as getRunningPace, with the seconds zero-padded. A pace of 305
        // gives "5'05''".
        int pace = (int) ((time / step) * 1000);
        return pace / 60 + "'" + StringUtil.fillZero(pace % 60, 2) + "''";
    }
    /**
     * 💕跑步格式化
     *
     * @param runningPace runningPace 单位秒
     * @return
     */
    public static String formatRunningPace(int runningPace) {
        // Example: 330 gives 5 and 30, printed as "5'30''".
        if(runningPace==0){
            return "0'00''";
        }
        return runningPace / 60 + "'" + StringUtil.fillZero(runningPace % 60 ,2)+ "''";

    }

    public static float getCalorie(float weight, float stride, float setp_count) {
        // A weight of zero or less falls back to 50. The result is the plain product of the three
        // inputs with no further scaling.
        if (weight <= 0.0) {
            weight = 50;
        }
        return weight * stride * setp_count;
    }

    /**
     * @param height 用户身高
     * @return 步长
     */
    public static float getStride(float height) {
        // A height of zero or less falls back to 170, which gives a stride of 62.9 (170 × 0.37).
        if (height <= 0.0F) {
            height = 170;
        }
        return height * 0.37F;
    }

    public static String getSportTypeText(Context context, int type) {
        // Any code not listed here, for example 5, returns an empty string.
        switch (type) {
            case 2:
                return context.getString(R.string.sport_type_inside_running);
            case 1:
                return context.getString(R.string.sport_type_outside_running);
            case 10:
                return context.getString(R.string.sport_type_outside_on_foot);
            case 3:
                return context.getString(R.string.sport_type_outside_cycling);
            case 4:
                return context.getString(R.string.sport_type_free_training);
            case 11:
                return context.getString(R.string.sport_type_plank);
        }
        return "";
    }

    /**
     * 高德地图测试轨迹点
     *
     * @return
     */
    public static List<double[]> getAmapTestTrack() {

        // Each entry is {longitude, latitude}. A new list is built on each call, so a caller can
        // change it without affecting other callers.
        List<double[]> runningTrack = new ArrayList<>();
        //经度在前；纬度在后。
        runningTrack.add(new double[]{114.005234, 22.648127});
        runningTrack.add(new double[]{114.005148, 22.648557});
        runningTrack.add(new double[]{114.005073, 22.648889});
        runningTrack.add(new double[]{114.004955, 22.649320});
        runningTrack.add(new double[]{114.004858, 22.649686});
        runningTrack.add(new double[]{114.004692, 22.650320});
        runningTrack.add(new double[]{114.004526, 22.650741});
        runningTrack.add(new double[]{114.004258, 22.651196});
        runningTrack.add(new double[]{114.003861, 22.651602});
        runningTrack.add(new double[]{114.003340, 22.652097});
        runningTrack.add(new double[]{114.002890, 22.652508});
        runningTrack.add(new double[]{114.002026, 22.653255});
        runningTrack.add(new double[]{114.001361, 22.653854});
        runningTrack.add(new double[]{114.001039, 22.654112});
        runningTrack.add(new double[]{114.001466, 22.654730});
        runningTrack.add(new double[]{114.001697, 22.654993});
        runningTrack.add(new double[]{114.002019, 22.655567});
        runningTrack.add(new double[]{114.002351, 22.656379});
        runningTrack.add(new double[]{114.002614, 22.657042});
        runningTrack.add(new double[]{114.002587, 22.658077});
        runningTrack.add(new double[]{114.002448, 22.658582});
        runningTrack.add(new double[]{114.002394, 22.659062});
        runningTrack.add(new double[]{114.002625, 22.659290});
        runningTrack.add(new double[]{114.002813, 22.659116});
        runningTrack.add(new double[]{114.003156, 22.658785});
        runningTrack.add(new double[]{114.003730, 22.658116});

        return runningTrack;
    }
}
