/*
 * Converts byte arrays to unsigned integer lists or spaced hex text, and formats zero-padded
 * decimal numbers.
 */
package app.ble;

import java.util.ArrayList;
import java.util.List;

public class ByteUtils {
    public static List<Integer> toIntList(byte[] bytes) {
        List<Integer> intList = new ArrayList<>();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0..255, so byte -1 becomes 255.
            intList.add(bytes[i] & 0xFF);
        }
        return intList;
    }

    public static String toHexString(byte[] bytes) {
        String str = "";
        StringBuilder sb = new StringBuilder(str);
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two lowercase hex digits after a space and trim drops the
                // leading one, e.g. {0x0A, -1} gives "0a ff"; null or empty input returns null.
                String strHex = Integer.toHexString(bytes[i] & 0xFF);
                if (strHex.length() < 2) {
                    sb.append(" 0").append(strHex);
                } else {
                    sb.append(" ").append(strHex);
                }
            }
            return sb.toString().trim();
        } else {
            return null;
        }
    }

    public static String formatPadded(int num, int length) {
        // Example: formatPadded(7, 3) builds "%03d" and returns "007".
        String format = "%0" + length + "d";
        return String.format(format, num);
    }
}
