package com.solriza.gaofit.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtil {
    private static final String[] nameArray = {"Z12","Z15","DM40"};
    /**
     * 计算MAC地址
     *
     * @param sourceMacAddress 原始地址
     * @param i                可增加或者减少
     * @return
     */
    public static String getMacAdd(String sourceMacAddress, int i) {
        // The MAC is parsed as one hex number, so adding i carries across octets: "...:00:FF" + 1
        // becomes "...:01:00". Long.toHexString drops leading zeros, so the pairing below relies
        // on the hex result being padded back to the input's width.
        sourceMacAddress = sourceMacAddress.replace(":", "");
        Long macLong = Long.parseLong(sourceMacAddress, 16);
        Long mac = macLong + i;
        String mm = Long.toHexString(mac);
        while (mm.length() < sourceMacAddress.length()) mm = "0" + mm;
        String macSB = mm.toUpperCase(Locale.getDefault()); // 转换大写
        StringBuffer sb = new StringBuffer();
        // Walks two characters at a time, because i1 is advanced again at the end of the loop. No
        // colon is added after the last pair.
        for (int i1 = 0; i1 < macSB.length(); i1++) {
            sb.append(macSB.substring(i1, i1 + 2));
            if (i1 != macSB.length() - 2) {
                sb.append(":");
            }
            i1++;
        }
        return sb.toString();
    }

    /**
     * 保留2位小数
     *
     * @return
     */
    public static String doubleToSymbol(double value) {
        // Rounds half-up to two decimals, then shows the value as a percent. For example, 0.254
        // becomes 0.25, which becomes "25%".
        BigDecimal decimal = BigDecimal.valueOf(value);
        double result = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String string = Math.round(result * 100) + "%";
        return string;
    }
    /**
     * 保留2位小数
     *
     */
    public static String doubleToString(double value) {
        // DecimalFormat uses the default locale and HALF_EVEN rounding, so the decimal separator
        // may be a comma. For example, 1.5 gives "1.50".
        return new DecimalFormat("0.00").format(value);
    }

    public static byte[] hexToByteArray(String value) {
        byte[] ret = null;
        int len = value.length();
        // Odd-length input gets a leading "0", so "ABC" becomes "0ABC" and then {0x0A, 0xBC}.
        if (len % 2 == 1) {
            len++;
            ret = new byte[len / 2];
            value = "0" + value;
        } else {
            ret = new byte[len / 2];
        }
        int j = 0;
        for (int i = 0; i < len; i += 2) {
            ret[j] = hexToByte(value.substring(i, i + 2));
            j++;
        }
        return ret;
    }

    /**
     * Two hex digits per byte, separated by spaces, e.g. {0x0A, -1} gives "0A FF".
     */
    public static String bytesToHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    public static byte hexToByte(String value) {
        // 返回byte值
        int n = Integer.parseInt(value, 16);
        // Values from 0x80 to 0xFF wrap to negative bytes.
        return (byte) n;
    }

    /**
     * 字符串脱敏
     *
     * @return
     */
    public static String getStarString(String name, int pre, int farther) {
        // Keeps pre leading and farther trailing characters and stars the rest. ("13812345678", 3,
        // 4) gives "138****5678". Out-of-range counts, or counts that would cover the whole
        // string, return the name unchanged.
        if (pre >= name.length() || pre < 0 || farther >= name.length() || farther < 0) {
            return name;
        }

        if (pre + farther >= name.length()) {
            return name;
        }

        String sStr1 = "";
        int length1 = name.length() - pre - farther;

        for (int i = 0; i < length1; i++) {
            sStr1 += "*";
        }
        return name.substring(0, pre) + sStr1 + name.substring(name.length() - farther);
    }

    /**
     * 是否包含
     *
     * @return
     */
    public static boolean isContains(String deviceName) {
        if(TextUtils.isEmpty(deviceName)){
            return false;
        }
        for (String name :
                nameArray) {
            // The match is a case-sensitive substring test, so any name containing one of the
            // entries counts.
            if (deviceName.contains(name)) {
                return  true;
            }
        }
        return false;
    }

    /**
     * @param value 需要格式化的数值
     * @param count 需要生成字符串的位数
     * @return 返回数据字符串，该字符串长度等于count参数
     */
    public static String fillZero(int value, int count) {
        // count is a minimum width, since String.format pads but never truncates. With count 2,
        // the value 123 gives "123".
        return String.format("%0" + count + "d", value);
    }

}
