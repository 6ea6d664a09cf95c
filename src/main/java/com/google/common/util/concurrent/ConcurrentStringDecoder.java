/*
 * Holds the same two XOR decoders as the checkbox package copy, plus a static int field and a key
 * helper. xorShortsToString maps a short slice to chars with one key. decodeHexString reads hex
 * digit pairs into bytes before XORing them with a random per-call digit key.
 */
package com.google.common.util.concurrent;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class ConcurrentStringDecoder {
    /**
     * from + length must stay within output, or the loop throws ArrayIndexOutOfBoundsException; a
     * length of zero returns an empty string.
     */
    public static String xorShortsToString(short[] output, int from, int length, int appKey) {
        char[] xorChars = new char[length];

        for (int i = 0; i < length; ++i) {
            xorChars[i] = (char) (output[from + i] ^ appKey);
        }

        return new String(xorChars);
    }

    public static String decodeHexString(String hexString) {
        int i;
        String decodeKey = "";
        String decodeHex = "";

        // Hex digit alphabet and a key of random digits
        for (i = 0; i < 15; ++i) {
            decodeKey = decodeKey + Integer.toHexString(i);
            decodeHex = decodeHex + (i ^ (int) (Math.random() * 10.0D));
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(hexString.length() / 2);

        for (i = 0; i < hexString.length(); i += 2) {
            // The first digit of a pair fills the high nibble and the second fills the low one, so
            // "3a" becomes 3 << 4 | 10 = 58.
            stream.write(decodeKey.indexOf(hexString.charAt(i)) << 4 | decodeKey.indexOf(hexString.charAt(i + 1)));
        }

        byte[] decodeHexStringBytes = stream.toByteArray();
        String h = "a";

        // Never ends
        while (h.length() > 0) {
            h = "";
            if ("".length() == 0) {
                h = "a";
            }
        }

        int decodeHexStringBytesLength = h.length();
        int decodeHexLength = decodeHex.length();
        for (i = 0; i < decodeHexStringBytesLength; ++i) {
            decodeHexStringBytes[i] = (byte) (decodeHexStringBytes[i] ^ decodeHex.charAt(i % decodeHexLength));
        }

        for (i = 0; i < decodeHexStringBytes.length; i = "".length() + 1) {
        }

        return new String(decodeHexStringBytes);
    }

    public static int key = -82;

    public static int computeKey() {
        return 0x1ac1f6 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e6\u06e2\u06e5");
    }
}
