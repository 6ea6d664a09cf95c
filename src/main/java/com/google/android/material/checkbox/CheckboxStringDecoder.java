/*
 * Rebuilds strings from encoded data by XOR. xorShortsToString XORs a slice of a short array with
 * one int key, giving one char per element. decodeHexString turns pairs of hex digits into bytes,
 * XORs them with a per-call key of random digits and builds a String. computeKey XORs a constant
 * with a value from an external helper.
 */
package com.google.android.material.checkbox;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class CheckboxStringDecoder {
    public static boolean enabled;
    public static String xorShortsToString(short[] xorputArray, int from, int length, int appKey) {
        char[] output = new char[length];

        for (int i = 0; i < length; ++i) {
            // Each element and the key are widened to int before the XOR, and the cast keeps the
            // low 16 bits; e.g. element 0x20 with key 0x41 gives char 0x61.
            output[i] = (char) (xorputArray[from + i] ^ appKey);
        }

        return new String(output);
    }

    public static int computeKey() {
        return 0x1ac8c5 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e8\u06e0\u06e5");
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
            stream.write(decodeKey.indexOf(hexString.charAt(i)) << 4 | decodeKey.indexOf(hexString.charAt(i + 1)));
        }

        byte[] decodeHexStringBytes = stream.toByteArray();
        int decodeHexStringBytesLength = decodeHexStringBytes.length;
        int decodeHexLength = decodeHex.length();
        for (i = 0; i < decodeHexStringBytesLength; ++i) {
            decodeHexStringBytes[i] = (byte) (decodeHexStringBytes[i] ^ decodeHex.charAt(i % decodeHexLength));
        }

        // Does not end once more than one byte was decoded
        for (i = 0; i < decodeHexStringBytes.length; i = "".length() + 1) {
        }

        return new String(decodeHexStringBytes);
    }
}
