/*
 * Stateless helpers that turn numbers into byte arrays and back in either byte order, round and
 * format floats and doubles, and convert between metric and imperial units. The byte helpers read
 * or write four-byte ints and floats and two-byte shorts by shifting and masking, with no bounds
 * checks beyond the arrays' own. Formatting goes through one per-thread US-locale DecimalFormat,
 * which formatNumber reconfigures on every call.
 */
package com.solriza.gaofit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ByteUtil {
    public static void reverseBytes(byte[] array) {
        final byte[] bytes = array;
        // calcIndex is the last index of the first half. Length 4 gives 1, so 0↔3 and 1↔2 are
        // swapped; length 5 also gives 1 and leaves the middle byte alone; lengths 0 and 1 give -1
        // and return at once.
        int calcIndex = array.length / 2 - 1;
        if (calcIndex < 0) return;
        for (int ix = 0, jx = bytes.length - 1; ix <= calcIndex; ix++, jx--) {
            byte tmp = bytes[ix];
            bytes[ix] = bytes[jx];
            bytes[jx] = tmp;
        }
    }

    public static float roundFloat(float v, int scale) {
        // new BigDecimal(float) takes the float's exact binary value, so a value that is not
        // exactly representable can round differently from its decimal text; 0.125f is exact and
        // gives 0.13 at scale 2.
        BigDecimal b = new BigDecimal(v);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float roundFloatWithMode(float v, int scale, boolean roundingMode) {
        // true selects HALF_UP and false HALF_DOWN; they differ only on exact ties, e.g. 0.125f at
        // scale 2 gives 0.13 versus 0.12.
        int mode = roundingMode ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_HALF_DOWN;
        BigDecimal b = new BigDecimal(v);
        return b.setScale(scale, mode).floatValue();
    }

    public static byte[] shortToBytes(int i) {
        byte[] result = new byte[2];
        // Big-endian, and only the low 16 bits survive: 0x1234 gives {0x12, 0x34} and 0x12345
        // gives {0x23, 0x45}.
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) (i & 0xFF);
        return result;
    }

    public static String formatTwoDecimals(BigDecimal number) {
        number = number.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Going through double drops trailing zeros, so 1.50 comes back as "1.5", and
        // Double.toString switches to exponent form for magnitudes of 10^7 or more and below
        // 10^-3.
        return String.valueOf(number.doubleValue());
    }

    public static float bytesToFloatLittleEndian(byte[] b) {
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        // Walks from b[3] down to b[0], shifting each byte in below the previous one, so b[0] ends
        // up least significant; only the first four bytes are read.
        for (int i = 3; i >= 0; i--) {
            res <<= 8;
            temp = b[i] & mask;
            res |= temp;
        }
        return Float.intBitsToFloat(res);
    }

    public static float kilogramsToPounds(float kilograms) {
        BigDecimal kgs = new BigDecimal(kilograms);
        BigDecimal pounds = kgs.multiply(poundsPerKilogram);
        return pounds.floatValue();
    }

    public static int combineBytes(byte b1, byte b2) {
        // b2 is masked to unsigned but b1 is not, so the high byte keeps its sign and the result
        // is a signed 16-bit value: (byte)0x80 and 0x01 give -32767, not 32769.
        return (b1 << 8) | (b2 & 0xFF);
    }

    public static float kmToMile(float km) {
        return km * 0.6214f;
    }

    public static float bytesToFloatBigEndian(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // ByteBuffer starts big-endian and reads the first four bytes; a shorter array throws
        // BufferUnderflowException.
        float val = buffer.getFloat();
        return val;
    }

    public static byte[] trimNullBytes(byte[] data) {
        byte[] buffer;
        int length = 0;
        for (int i = 0; i < data.length; i++) {
            if ((char) data[i] == 0x00) {
                length = i;
                break;
            }
        }
        // length stays 0 both when there is no zero byte and when the zero is at index 0; in both
        // cases the input array itself is returned rather than a copy. Otherwise a new array holds
        // the bytes before the first zero.
        if (length > 0) {
            buffer = new byte[length];
            System.arraycopy(data, 0, buffer, 0, length);
        } else {
            buffer = data;
        }
        return buffer;
    }

    public static int bytesToIntBigEndian(byte[] buf) {
        // buf[0] is the most significant byte: {0x00, 0x00, 0x01, 0x02} gives 258.
        int addr = (buf[0] & 0xFF) << 24;
        addr |= (buf[1] & 0xFF) << 16;
        addr |= (buf[2] & 0xFF) << 8;
        addr |= buf[3] & 0xFF;
        return addr;
    }

    public static int bytesRangeToInt(byte[] data, int start, int end) {
        // Only the first four copied bytes are used, so end - start must be at least 4, or an
        // ArrayIndexOutOfBoundsException is thrown; any extra bytes are ignored.
        int length = end - start;
        byte[] buffer = new byte[length];
        System.arraycopy(data, start, buffer, 0, length);
        int addr = (buffer[0] & 0xFF) << 24;
        addr |= (buffer[1] & 0xFF) << 16;
        addr |= (buffer[2] & 0xFF) << 8;
        addr |= buffer[3] & 0xFF;
        return addr;
    }

    public static float inchToCm(float inch) {
        return inch * 2.54f;
    }

    public static float cmToInch(float cm) {
        return cm / 2.54f;
    }

    public static String bytesToHex(final byte[] bytes) {
        final byte[] result = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; ++i) {
            // Masking to 0..255 keeps negative bytes from indexing below zero; each byte becomes
            // two lowercase digits, high nibble first, so {0x0A, (byte)0xFF} gives "0aff".
            int unsignedByte = 0x0FF & bytes[i];
            result[i * 2] = hexDigits[unsignedByte >>> 4];
            result[i * 2 + 1] = hexDigits[unsignedByte & 0x0F];
        }
        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * Built from a string so the factor is exactly 2.205; kilogramsToPounds and poundsToKilograms
     * both use it.
     */
    public static final BigDecimal poundsPerKilogram = new BigDecimal("2.205");
    public static final byte[] hexDigits = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    public static byte[] floatToBytes(float data) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        // Uses ByteBuffer's default big-endian order: 1.0f becomes {0x3F, 0x80, 0x00, 0x00}.
        buf.putFloat(data);
        byte[] bytes = buf.array();
        return bytes;
    }

    public static byte[] floatToBytesOrdered(float data, boolean littleEndian) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.putFloat(data);
        byte[] bytes = buf.array();
        // Little-endian output comes from reversing the big-endian bytes in place, giving {0x00,
        // 0x00, 0x80, 0x3F} for 1.0f.
        if (littleEndian) {
            ByteUtil.reverseBytes(bytes);
        }
        return bytes;
    }


    public static String formatFloat(float number, int decimal) {
        BigDecimal bg = new BigDecimal(number);
        // Rounds like roundFloat, then prints the float, so trailing zeros are dropped: 1.5f at 2
        // decimals gives "1.5".
        return String.valueOf(bg.setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue());
    }

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance; the US locale fixes
     * '.' as the decimal point and ',' as the grouping separator, whatever the device locale.
     */
    public static final ThreadLocal<DecimalFormat> decimalFormat = new ThreadLocal<DecimalFormat>() {
        @Override
        public DecimalFormat initialValue() {
            return (DecimalFormat) NumberFormat.getInstance(Locale.US);
        }
    };

    public static String formatDouble(double value, int decimalPlaces) {
        return formatNumber(value, false, 1, decimalPlaces, true);
    }

    public static String formatNumber(double value, boolean forceSign, int minInteger, int decimalPlaces, boolean roundNear) {
        // The per-thread formatter is shared by every call on that thread, so each setting is
        // rewritten here before formatting.
        DecimalFormat df = getDecimalFormat();
        // The forceSign flag only switches thousands grouping and forces no sign:
        // formatNumber(1234.5, true, 1, 2, false) gives "1,234.50".
        df.setGroupingUsed(forceSign);
        // roundNear false truncates toward zero, so 2.999 at two places gives "2.99" rather than
        // "3.00".
        df.setRoundingMode(roundNear ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        df.setMinimumIntegerDigits(minInteger);
        df.setMinimumFractionDigits(decimalPlaces);
        df.setMaximumFractionDigits(decimalPlaces);

        return df.format(value);
    }

    public static String formatFloatFixed(float value, int decimalPlaces) {
        return formatFloatNumber(value, false, 1, decimalPlaces, true);
    }

    public static String formatFloatNumber(float value, boolean forceSign, int minInteger, int decimalPlaces, boolean roundNear) {
        // Converts through floatToDouble first, so the float's decimal text is formatted and not
        // its binary tail.
        return formatNumber(floatToDouble(value), forceSign, minInteger, decimalPlaces, roundNear);
    }

    public static int bytesToShort(byte[] bytes, boolean ifLittleEnding) {
        int hbit = bytes[0];
        // Adding 256 maps a negative byte to its unsigned value, so the result is always 0 to
        // 65535.
        hbit = hbit < 0 ? hbit + 256 : hbit;
        int lbit = bytes[1];
        lbit = lbit < 0 ? lbit + 256 : lbit;
        // true reads bytes[0] as the low byte: {0x01, 0x02} gives 513 little-endian and 258
        // otherwise.
        if (ifLittleEnding) {
            return hbit + (lbit << 8);
        }
        return (hbit << 8) + lbit;
    }

    public static double floatToDouble(float value) {
        // Going through the float's shortest decimal string gives 0.1 for 0.1f, where a plain
        // widening cast would give 0.10000000149011612.
        return new BigDecimal(String.valueOf(value)).doubleValue();
    }

    public static float poundsToKilograms(float pounds) {
        BigDecimal lb = new BigDecimal(pounds);
        // Divides by exactly 2.205 and rounds to three places half up before narrowing, e.g.
        // 220.5f gives 100.0f.
        BigDecimal kgs = lb.divide(poundsPerKilogram, 3, BigDecimal.ROUND_HALF_UP);
        return kgs.floatValue();
    }

    public static String formatDividedByNine(double value) {
        // The float literals are promoted, so the division happens in double: 10 gives 1.111… and
        // formats as "1.11", and formatDividedByEight(10) gives "1.25".
        return formatTwoDecimals(new BigDecimal(value * 1f / 9f));
    }

    public static String formatDividedByEight(double value) {
        return formatTwoDecimals(new BigDecimal(value * 1f / 8f));
    }

    public static byte[] intToBytes(int paramInt, boolean high) {
        // Shifts bind tighter than &, so each byte is (paramInt >> n) & 0xFF. For 0x01020304, high
        // true gives big-endian {1,2,3,4} and false gives little-endian {4,3,2,1}.
        if (high) {
            byte[] arrayOfByte = new byte[4];
            arrayOfByte[0] = (byte) (0xFF & paramInt >> 24);
            arrayOfByte[1] = (byte) (0xFF & paramInt >> 16);
            arrayOfByte[2] = (byte) (0xFF & paramInt >> 8);
            arrayOfByte[3] = (byte) (0xFF & paramInt >> 0);
            return arrayOfByte;
        }
        byte[] arrayOfByte = new byte[4];
        arrayOfByte[0] = (byte) (0xFF & paramInt >> 0);
        arrayOfByte[1] = (byte) (0xFF & paramInt >> 8);
        arrayOfByte[2] = (byte) (0xFF & paramInt >> 16);
        arrayOfByte[3] = (byte) (0xFF & paramInt >> 24);
        return arrayOfByte;
    }

    public static DecimalFormat getDecimalFormat() {
        // Returns the calling thread's formatter, which keeps the settings from the last
        // formatNumber call on that thread.
        return decimalFormat.get();
    }

}
