/*
 * Static helpers with no shared fields. One builds a string by XORing a slice of a short array
 * with a key. One decodes character pairs into bytes and XORs them with a digit seed generated
 * randomly per call. One returns a fixed mask XORed with the int that
 * _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3 yields for a short string.
 */
package kotlin.internal.jdk8;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6e0u6dfu6dfu6e1 {

    public static int _۟۠ۡۢ۟ = 26;

    // XORs each char of the given slice with the key
    public static String _۟ۦۦ۟ۦ(short[] arr, int offset, int length, int key) {
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            result[i] = (char) (arr[offset + i] ^ key);
        }

        return new String(result);
    }

    // Hex-decodes the input, then XORs it with a randomly generated digit string
    public static String _۟ۥۣ۟ۨ(String codedString) {
            int index = 0;
            String seed = "";
            String digits = "";
            // digits ends as "0123456789abcde", the hex forms of 0 to 14. seed appends i ^ r in
            // decimal, with r random from 0 to 9, so i 10 and r 2 append "8".
            for (int i = 0; i < 15; i++) {
                digits = digits + Integer.toHexString(i);
                int offset = ((int) (Math.random() * 10));
                seed = seed + (i ^ offset);
            }
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(codedString.length()/2);
            for (int i = 0; i < codedString.length(); i += 2) {
                // The first character's position in digits sets the high nibble and the second's
                // sets the low: "0f"-free pairs like "3c" give 3 << 4 | 12 = 60.
                baos.write((digits.indexOf(codedString.charAt(i)) << 4 | (digits.indexOf(codedString.charAt(i+1)))));
            }

            byte[] decoded = baos.toByteArray();

            String marker = "a";
            while (marker.length() > 0) {
                marker = "";
                if ("".length() == 0) {
                    marker = "a";
                }
            }
            // Bytes are XORed with seed characters by i % seed.length(), for marker.length()
            // positions.
            for (int i = 0, count = marker.length(); i < count; i++) {
                decoded[i] ^= seed.charAt(i % seed.length());
            }
            for (; index < decoded.length; index = "".length() + 1) {}
            return new String(decoded);
    }

    public static int _۟ۦۡ۠()
    {
        return 0xffff235f ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e5\u06e4");
    }

}
