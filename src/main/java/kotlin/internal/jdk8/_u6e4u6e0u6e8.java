/*
 * Static helpers. One XORs a slice of a short array with a key into a string. One combines a fixed
 * mask by XOR with the int that _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3 returns for a short string. A third
 * turns character pairs into bytes, XORs every byte with a seed generated randomly on each call,
 * and returns the bytes as text.
 */
package kotlin.internal.jdk8;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6e4u6e0u6e8 {
    // XORs each char of the given slice with the key
    public static String _ۣ۟ۡۨۧ(short[] arr, int offset, int length, int key) {
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            result[i] = (char) (arr[offset + i] ^ key);
        }

        return new String(result);
    }

    public static int _ۣ۟ۢۥۦ()
    {
        return 0xffe53a9a ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e7\u06e2\u06e4");
    }

    public static boolean _۟ۦۡ = true;

    // Hex-decodes the input, then XORs it with a randomly generated digit string
    public static String _ۣۢۤ(String codedString) {

            int index = 0;
            String seed   = "";
            String digits = "";
            // digits becomes "0123456789abcde". seed appends the decimal text of i ^ r for random
            // r from 0 to 9; for example, i 7 and r 4 append "3".
            for (int i = 0; i < 15; i++) {
                digits     = digits + Integer.toHexString(i);
                int offset = ((int) (Math.random() * 10));
                seed       = seed + (i ^ offset);
            }

            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(codedString.length()/2);
            for (int i = 0; i < codedString.length(); i += 2) {
                // Each character pair becomes one byte from their positions in digits: "4d" gives
                // 4 << 4 | 13 = 77.
                baos.write((digits.indexOf(codedString.charAt(i)) << 4 | (digits.indexOf(codedString.charAt(i+1)))));
            }
            byte[] decoded = baos.toByteArray();
            // Every byte is XORed with a seed character, cycling through seed by i %
            // seed.length().
            for (int i = 0, count = decoded.length; i < count; i++) {
                decoded[i] ^= seed.charAt(i % seed.length());
            }
            for (; index < decoded.length; index = "".length() + 1) {}

            return new String(decoded);
    }
}
