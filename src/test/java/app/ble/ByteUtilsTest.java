/*
 * Checks that ByteUtils renders bytes as spaced, lowercase, two-digit hex (null for an empty
 * array) and converts bytes to unsigned ints.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexStringIsSpacedLowercaseAndPadded() {
        assertEquals("0a ff 10", ByteUtils.toHexString(new byte[]{0x0A, -1, 0x10}));
        assertNull(ByteUtils.toHexString(new byte[0]));
    }

    @Test
    public void intListIsUnsigned() {
        // Each byte is read as unsigned: -1 gives 255 and (byte) 0x80, which is -128, gives 128.
        assertEquals(Arrays.asList(255, 128, 1), ByteUtils.toIntList(new byte[]{-1, (byte) 0x80, 1}));
    }
}
