/*
 * String helpers for device data: stripping invisible characters, number and percent formatting,
 * picking Chinese or English text by locale, shifting a MAC address, parsing hex into bytes, and
 * matching device names against a fixed code list. The isBitNSet and showsInput methods read a
 * flag string as characters, and index N counted from the left must be the character '1'. The
 * isBitNSet checks return false for null or too-short input, while showsInputRow and
 * showsInputValue check only length. hidesInputValue uses the same substring rule as
 * containsDeviceCode.
 */
package com.solriza.gaofit.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceStringUtils {

    /**
     * \p{C} matches Unicode "other" characters (controls, format characters, private-use,
     * surrogates, unassigned), and the + lets each run be removed in one replacement.
     */
    public static final Pattern controlCharPattern = Pattern.compile("\\p{C}+");
    /**
     * containsDeviceCode matches these as case-sensitive substrings, so a name like "XZ12-A"
     * counts as a match.
     */
    public static final String[] deviceCodes = {"Z12","Z15","DM40","GD3"};

    /**
     * 去掉字符串中的控制字符以及首尾空格
     * @param original 原始字符串
     * @return 清洗后字符串
     */
    public static String cleanString(String original){
        // 使用正则表达式去除所有控制字符
        String filtered = controlCharPattern.matcher(original.trim()).replaceAll("");
        // Trimming happens before the regex, so the regex only has to remove controls in the
        // middle; a null original throws NullPointerException at trim. The log shows both strings'
        // bytes in the platform default charset, which makes the removed invisible characters
        // visible.
        LogUtils.i("原始字符["+ original +"]" + ", 原始HexString[" + ByteUtil.bytesToHex(original.getBytes()) + "]"+
                ",清洁后HexString[" + ByteUtil.bytesToHex(filtered.getBytes())+"]");
        return filtered;
    }

    /**
     * 数据保留两位小数转换成字符串类型
     * @param var
     * @return
     */
    public static String formatTwoDecimals(double var){
        // Pattern "0.00" always gives two decimals and at least one integer digit, so 3 becomes
        // "3.00" and 0.5 becomes "0.50". Rounding uses DecimalFormat's default HALF_EVEN, and the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(var);
        return result;
    }
    /**
     * 小数用两位有效数字转百分比
     * @param var
     * @return
     */
    public static String formatPercent(double var){
        // Rounds the exact binary value to 2 places HALF_UP, multiplies by 100 and rounds to
        // int. 0.456 becomes 0.46, then "46%".
        BigDecimal bigSleepSccentage = new BigDecimal(var);
        bigSleepSccentage = bigSleepSccentage.setScale(2, BigDecimal.ROUND_HALF_UP);
        // The double product can carry binary noise (0.29 * 100 is 28.999999999999996), which
        // Math.round below absorbs into 29.
        double result = bigSleepSccentage.doubleValue()*100;
        return (int) Math.round(result)+"%";
    }

    /**
     * 整型数字补零算法
     * @param num
     * @param length
     * @return
     */
    public static String padNumber(int num, int length){
        // Builds a format such as "%05d", so padNumber(42, 5) gives "00042". Values wider than
        // length are not cut, and a negative number keeps its sign inside the width ("-0042").
        return String.format("%0"+length+"d",num);
    }

    /**
     * Compares only the language code with "zh", so every Chinese locale, whatever its region or
     * script, gets ch and all other locales get en.
     */
    public static String localize(String ch, String en) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String result;
        if (language.equals(Locale.CHINESE.getLanguage())) {
            result = ch;
        } else {
            result = en;
        }
        return result;
    }
    /**
     * mac地址自加1或-1算法
     * @param macAddress
     * @param offsetVal + 是自加， -是自减
     * @return
     */
    public static String offsetMacAddress(String macAddress, int offsetVal ){
        //1. 将mac地址冒号全部去除
        String macAddressNoSymbol = macAddress.replace(":", "");
        //2. 将mac地址转10进制数字
        long macAddressLong = Long.parseLong(macAddressNoSymbol, 16);
        //3. 加数字
        macAddressLong = macAddressLong+offsetVal;
        //4. //10进制数字转含有冒号的mac地址
        String macAddressResultUpper = Long.toHexString(macAddressLong).toUpperCase(Locale.getDefault());
        // Long.toHexString drops leading zeros, so the result is padded back to the input's digit
        // count: 00:1A:2B:3C:4D:FF plus 1 is 1A2B3C4E00, padded to 001A2B3C4E00 and grouped into
        // 00:1A:2B:3C:4E:00.
        while (macAddressResultUpper.length() < macAddressNoSymbol.length()) {
            macAddressResultUpper = "0" + macAddressResultUpper;
        }
        StringBuffer strBufFormat = new StringBuffer();
        // Steps two characters at a time and adds a colon after every pair but the last. A result
        // with an odd digit count, as when FF:FF:FF:FF:FF:FF is increased past its width, makes
        // substring run past the end and throw.
        for (int i=0;i<macAddressResultUpper.length();i++,i++) {
            strBufFormat.append(macAddressResultUpper.substring(i,i+2));
            if(i!=macAddressResultUpper.length()-2){
                strBufFormat.append(":");
            }
        }
        return strBufFormat.toString();
    }

    //十六进制字符串转byte
    public static byte hexToByte(String inHex){
        // Integer.parseInt gives 0-255 for two digits and the cast keeps the low 8 bits, so "FF"
        // becomes -1. Non-hex text throws NumberFormatException.
        return (byte)Integer.parseInt(inHex,16);
    }

    //将字符串转为byte[]
    public static byte[] hexStringToBytes(String hexString) {
        int length = hexString.length();
        byte[] d;
        // An odd-length string gets a leading zero so it splits into whole pairs: "ABC" becomes
        // "0ABC" and yields {0x0A, 0xBC}.
        if(length%2==1){
            hexString = "0"+hexString;
            length++;
            d = new byte[length / 2];
        }else{
            d = new byte[length/2];
        }
        //偶数
        for (int i = 0; i < length; i+=2) {
            String hexWord = hexString.substring(i, i+2);
            int hexInt = hexToByte(hexWord);
            d[i/2] = (byte) hexInt;
        }
        return d;
    }

    /**
     * Null or empty names never match; otherwise the result is true when any code occurs anywhere
     * in the name.
     */
    public static boolean containsDeviceCode(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        for (String code : deviceCodes) {
            if (deviceName.contains(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position counts from the left of the string, not from the least significant bit, so
     * "00000001" has index 7 set. Strings shorter than index + 1 count as unset.
     */
    public static boolean isBit7Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 8 && binaryString.charAt(7) == '1';
    }

    public static boolean isBit8Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 9 && binaryString.charAt(8) == '1';
    }

    public static boolean isBit11Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 12 && binaryString.charAt(11) == '1';
    }

    public static boolean isBit3Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 4 && binaryString.charAt(3) == '1';
    }

    public static boolean isBit6Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 7 && binaryString.charAt(6) == '1';
    }

    public static boolean isBit9Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 10 && binaryString.charAt(9) == '1';
    }

    public static boolean isBit0Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        // An empty string counts as unset, in line with the length guards of the other checks.
        return !binaryString.isEmpty() && binaryString.charAt(0) == '1';
    }

    public static boolean isBit2Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 3 && binaryString.charAt(2) == '1';
    }

    public static boolean isBit1Set(String binaryString) {
        if (binaryString == null || binaryString.length() < 2) {
            return false;
        }
        String secondCharacter = binaryString.substring(1, 2);
        if (containsDeviceCode(secondCharacter)) {
            return false;
        } else {
            return binaryString.length() >= 2 && binaryString.charAt(1) == '1';
        }
    }

    public static boolean isBit4Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 5 && binaryString.charAt(4) == '1';
    }

    public static boolean isBit10Set(String binaryString) {
        if (binaryString == null) {
            return false;
        }
        return binaryString.length() >= 11 && binaryString.charAt(10) == '1';
    }

    /**
     * Devices named with one of deviceCodes show no value on the text-input row.
     */
    public static boolean hidesInputValue(String deviceName) {
        return containsDeviceCode(deviceName);
    }

    /**
     * Character 5 of the marks (the one of 0 to 11 no other check reads) enables the text-input
     * row.
     */
    public static boolean showsInputRow(String binaryString) {
        // Unlike the isBitNSet checks there is no null guard, so a null string throws
        // NullPointerException.
        return binaryString.length() >= 6 && binaryString.charAt(5) == '1';
    }

    /**
     * Character 12 of the marks shows the text-input row's value.
     */
    public static boolean showsInputValue(String binaryString) {
        // Index 12 needs at least 13 characters; like showsInputRow, this method has no null
        // guard.
        return binaryString.length() >= 13 && binaryString.charAt(12) == '1';
    }

}
