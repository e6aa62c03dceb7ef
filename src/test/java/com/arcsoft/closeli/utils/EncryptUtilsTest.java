package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSecureKey() {
        String secret = "site-token-1234";
        String encrypted = EncryptUtils.encrypt(secret);
        assertNotEquals(secret, encrypted);
        assertEquals(secret, EncryptUtils.decrypt(encrypted));
        assertNull(EncryptUtils.encrypt(null));
    }

    @Test
    public void macBytesAreReadOnlyFromTwelveHexDigits() {
        assertArrayEquals(new byte[] {0x00, 0x1a, (byte) 0xc2, 0x7b, 0x00, (byte) 0xff},
                EncryptUtils.getMacBytes("001AC27B00fF"));
        assertNull(EncryptUtils.getMacBytes("00:1A:C2:7B"));
        assertNull(EncryptUtils.getMacBytes("001AC27B00GG"));
        assertEquals("414243", EncryptUtils.toHex("ABC"));
        assertEquals("ABC", EncryptUtils.fromHex("414243"));
    }
}
