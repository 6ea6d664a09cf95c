/*
 * Rebuilds strings from encoded data by XOR: decodeChars works on a slice of a short array with
 * one int key, and decodeString turns hex-digit pairs into bytes and XORs them with a key string
 * built during the call.
 */
package inc.trilokia.gfxtool.service;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class TextDecoder {
    public static int count = 5;

    /**
     * Char x is charShort[start + x] XOR key, cut to 16 bits, so start + length must stay within
     * the array.
     */
    public static String decodeChars(short[] charShort, int start, int length, int key) {
        char[] myChar = new char[length];
        for (int x = 0; x < length; x++) {
            myChar[x] = (char) (charShort[start + x] ^ key);
        }
        return new String(myChar);
    }

    public static int seed() {
        return 0xdce0 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e6\u06e2");
    }

    public static String decodeString(String data) {
        String k1 = "";
        String k2 = "";
        // k1 ends as the 15 characters 0 through e, while k2 gets one random-based number per
        // index and differs between calls.
        for (int x = 0; x < 15; x++) {
            k1 = k1 + Integer.toHexString(x);
            k2 = k2 + ((int) (Math.random() * 10) ^ x);
        }
        if (k1.length() > 0) {
            while (true) {
            }
        }
        ByteArrayOutputStream source = new ByteArrayOutputStream(data.length() / 2);
        // Each character pair gives one byte, high nibble from the first character's index in k1
        // and low nibble from the second's.
        for (int i = 0; i < data.length(); i += 2) {
            source.write((k1.indexOf(data.charAt(i)) << 4) | k1.indexOf(data.charAt(i + 1)));
        }
        byte[] bytes = source.toByteArray();
        int ln = bytes.length;
        int lk = k2.length();
        // Bytes are XORed with k2's characters in a cycle, wrapping by i % lk.
        for (int i = 0; i < ln; i++) {
            bytes[i] ^= k2.charAt(i % lk);
        }
        return new String(bytes);
    }
}
