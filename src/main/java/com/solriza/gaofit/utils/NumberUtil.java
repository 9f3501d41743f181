/*
 * Converts between bytes, ints, floats, longs and hex strings, and rounds or converts measurement
 * values. Byte order differs by method: byteToInt and byteArrayToInt read big-endian, both float
 * readers read little-endian, and intToByteArray lets the caller choose. Rounding goes through
 * BigDecimal with an explicit mode. The fixed-width readers do not check lengths, so short arrays
 * throw ArrayIndexOutOfBoundsException.
 */
package com.solriza.gaofit.utils;

import java.math.BigDecimal;

/**
 * 数值与字节、十六进制之间的转换工具
 */

public class NumberUtil {

    /**
     * Copies the range [srcPos, dstPos) and decodes its first four bytes big-endian, so the range
     * needs at least four bytes and any extra bytes are ignored. Adding 256 makes each byte
     * unsigned. A top byte of 0x80 or more shifts into the sign bit, so FF FF FF FE yields -2.
     */
    public static int byteToInt(byte[] data, int srcPos, int dstPos) {
        byte[] dst = new byte[dstPos - srcPos];
        System.arraycopy(data, srcPos, dst, 0, dstPos - srcPos);
        int value;
        // 大端顺序，负数字节先加256转为无符号值
        value = ((dst[0] < 0 ? 256 + dst[0] : dst[0]) << 24) + ((dst[1] < 0 ? 256 + dst[1] : dst[1]) << 16) + ((dst[2] < 0 ? 256 + dst[2] : dst[2]) << 8) + (dst[3] < 0 ? 256 + dst[3] : dst[3]);
        return value;
    }

    //方法二：位操作
    public static int byteToInt(byte[] bytes) {
        return ((bytes[0] < 0 ? 256 + bytes[0] : bytes[0]) << 24) + ((bytes[1] < 0 ? 256 + bytes[1] : bytes[1]) << 16) + ((bytes[2] < 0 ? 256 + bytes[2] : bytes[2]) << 8) + (bytes[3] < 0 ? 256 + bytes[3] : bytes[3]);
    }

    /**
     * 换算float值
     */
    public static float getByteToFloat(byte[] datas, int srcPos, int dstPos) {
        byte[] dst = new byte[dstPos - srcPos];
        System.arraycopy(datas, srcPos, dst, 0, dstPos - srcPos);
        return byte2float(dst);
    }

    /**
     * Reads two bytes big-endian as an unsigned value from 0 to 65535, so 0x01 0x2C gives 300.
     */
    public static int byteArrayToInt(byte[] b) {
        return ((b[0] < 0 ? 256 + b[0] : b[0]) << 8) + (b[1] < 0 ? 256 + b[1] : b[1]);
    }

    /**
     * 保留小数点后位数
     */
    public static String floatToString(float data, int num) {
        // new BigDecimal(float) uses the float's exact binary value, and the rounded result passes
        // back through float before it becomes text.
        BigDecimal b = new BigDecimal(data);
        return String.valueOf(b.setScale(num, BigDecimal.ROUND_HALF_UP).floatValue());
    }

    public static float getByteToFloat(byte[] data) {
        int value = 0;
        // byte为8位,int 为 32位
        // & 0xff 将 最低八位后的24位置0,最低8位保存
        // << value * 8 左移(保存)相应位数,前面低电位补0
        // value 为需要保存类型(int为32,byte为8)的限制
        for (byte encodeLen = 0; encodeLen < 4; encodeLen++) {
            // Byte i fills bits 8*i to 8*i+7, so 00 00 80 3F forms 0x3F800000, which is 1.0f.
            value |= (data[encodeLen] & 0xff) << (encodeLen * 8);
        }
        float ret = Float.intBitsToFloat(value);
        return ret;
    }

    public static float byte2float(byte[] b) {
        int l;
        // Same little-endian layout as getByteToFloat. Each mask clears the sign extension that
        // the byte just ORed in may have set, and the compound assignments narrow the long shifts
        // back to int.
        l = b[0];
        l &= 0xff;
        l |= ((long) b[1] << 8);
        l &= 0xffff;
        l |= ((long) b[2] << 16);
        l &= 0xffffff;
        l |= ((long) b[3] << 24);
        return Float.intBitsToFloat((int) l);
    }

    /**
     * long类型转成byte数组
     */
    public static byte[] longToByteArray(long a) {
        byte[] buf = new byte[8];
        for (int i = 0; i < buf.length; i++) {
            // i=0 takes bits 56 to 63, so 0x0102 becomes six zero bytes followed by 01 02.
            int offset = (buf.length - 1 - i) * 8;
            buf[i] = (byte) ((a >> offset) & 0xff);
        }
        return buf;
    }

    /**
     * 四舍五入
     *
     * @param value      数值
     * @param savePlaces 保留位数
     */
    public static float setScale(float value, int savePlaces) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(savePlaces, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 指定保留位数,舍入 -- onRound_Up=true 五入(HALF_UP);onRound_Up=false 五舍(HALF_DOWN)
     */
    public static float setScale(float value, int savePlaces, boolean onRound_Up) {
        // HALF_DOWN by default, so 0.125 to two places gives 0.12. onRound_Up switches to HALF_UP,
        // which gives 0.13.
        int ROUND = BigDecimal.ROUND_HALF_DOWN;
        if (onRound_Up) {
            ROUND = BigDecimal.ROUND_HALF_UP;
        }
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(savePlaces, ROUND).floatValue();
    }

    /**
     * 四舍五入
     *
     * @param value      数值
     * @param savePlaces 保留位数
     */
    public static double setScale(double value, int savePlaces) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(savePlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static byte[] moveEndEmpty(byte[] data) {
        int size = 0;
        // Cuts at the first zero byte, so 41 42 00 43 gives 41 42. With no zero, or a zero at
        // index 0, size stays 0 and the same array instance is returned rather than a copy.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                size = i;
                break;
            }
        }
        byte[] validData = null;
        if (size > 0) {
            validData = new byte[size];
            System.arraycopy(data, 0, validData, 0, size);
        } else {
            validData = data;
        }
        return validData;
    }

    /**
     * 大卡转油脂
     */
    public static String calorieToOil(double calorie) {
        double calorie_oil = 8.0f;
        // Divides by 8 and rounds to two places, so 100 gives "12.5".
        double oil_gram = calorie * 1.0 / calorie_oil;
        BigDecimal bigOil = new BigDecimal(oil_gram);
        return bigDecimalStr(bigOil);
    }

    /**
     * 大卡转脂肪
     */
    public static String calorieToFat(double calorie) {
        double calorie_fat = 9.0f;
        double fat_gram = calorie * 1.0 / calorie_fat;
        BigDecimal bigFat = new BigDecimal(fat_gram);

        return bigDecimalStr(bigFat);
    }

    public static String bigDecimalStr(BigDecimal b) {
        // String.valueOf drops trailing zeros, so a rounded 12.50 prints as "12.5".
        double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(d);
    }

    /**
     * 字节转十六进制
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF makes the byte unsigned, and single digits get a leading 0. So -1
            // becomes "ff" and 10 becomes "0a", always lowercase.
            String string = Integer.toHexString(data[i] & 0xFF);
            if (string.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(string);
        }
        return stringBuffer.toString();
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexToByteArray(String hexString) {
        int len = hexString.length();
        byte[] bytes;
        // Odd lengths get a leading 0, so "abc" is read as "0abc" into two bytes. parseInt throws
        // NumberFormatException on any non-hex pair.
        if (len % 2 == 1) {
            //如果位数为奇数，补位
            bytes = new byte[(len + 1) / 2];
            hexString = "0" + hexString;
        } else {
            bytes = new byte[len / 2];
        }
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = hexToByte(hexString.substring(j, j + 2));
            j += 2;
        }
        return bytes;
    }

    public static byte hexToByte(String hexString) {
        return (byte) Integer.parseInt(hexString, 16);
    }

    /**
     * 十六进制串转化为byte数组
     *
     * @return the array of byte
     */
    public static byte[] hexStringToBytes(String hex) {
        // Null or empty input returns null. After trim and upper-casing, an odd trailing character
        // is dropped because the length division floors.
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.trim().toUpperCase();
        int length = hex.length() / 2;  //每两个字符描述一个字节
        char[] hexChars = hex.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int posStartChar = i * 2;
            //两个字符描述一个字节的话，第一个字符的值要乘以16
            int firstByte = charToByte(hexChars[posStartChar]) << 4;
            int secondByte = charToByte(hexChars[posStartChar + 1]);
            bytes[i] = (byte) (firstByte | secondByte);
        }
        return bytes;
    }

    public static byte charToByte(char hexChar) {
        // Characters outside 0-9 and A-F give -1, since indexOf finds nothing.
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }


    /**
     * 厘米转寸
     */
    public static float cm2in(float length) {
        return length / 2.54f;
    }

    /**
     * 寸转厘米
     */
    public static float in2cm(float length) {
        return length * 2.54f;
    }


    /**
     * int转换成byte[] 数组
     */
    public static byte[] intToByteArray(int a, boolean isBig) {
        byte[] bs = null;
        if (isBig) {    //大端排列
            // 1 gives 00 00 00 01 when isBig is true, and the same bytes reversed otherwise.
            bs = new byte[]{
                    (byte) ((a >> 24) & 0xFF),
                    (byte) ((a >> 16) & 0xFF),
                    (byte) ((a >> 8) & 0xFF),
                    (byte) ((a) & 0xFF)
            };
        } else {
            bs = new byte[]{
                    (byte) ((a) & 0xFF),
                    (byte) ((a >> 8) & 0xFF),
                    (byte) ((a >> 16) & 0xFF),
                    (byte) ((a >> 24) & 0xFF)
            };
        }
        return bs;
    }


    /**
     * 公里 转 英里
     */
    public static float km2mi(float value) {
        return value * 0.6214f;
    }


    /**
     * 公斤转磅
     */
    public static float kg2lb(float kg) {
        return kg * 2.2f;
    }

    /**
     * 磅转公斤
     */
    public static float lb2kg(float value) {
        return value / 2.2f;
    }


    /**
     * short整型转换成2个字节的byte[] 数组
     */
    public static byte[] short2Byte(int a) {
        // Keeps only the low 16 bits of a, high byte first, so 0x12345 gives 23 45.
        byte[] bs = new byte[]{
                (byte) ((a >> 8) & 0xFF),
                (byte) ((a) & 0xFF)
        };
        return bs;
    }
}
