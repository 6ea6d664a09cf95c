/*
 * Static helpers: one XORs a slice of a short array with a key into a string, and one XORs a fixed
 * mask with what _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3 returns for a short string. A third decodes
 * character pairs into bytes and XORs each byte with a seed rebuilt randomly per call.
 */
package kotlin.collections.jdk8;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6dfu6e0u6e8u6e8u6df {

    public static int _۟ۤۦۨۤ = 93;

    // XORs each char of the given slice with the key
    public static String _ۣ۟ۧ۟ۡ(short[] arr, int offset, int length, int key) {
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            result[i] = (char) (arr[offset + i] ^ key);
        }

        return new String(result);
    }

    public static int _ۤۨۦۥ()
    {
        return 0xffff2304 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e6\u06e2");
    }

    // Hex-decodes the input, then XORs it with a randomly generated digit string
    public static String _ۧۦۢ۠(String codedString) {
          String seed = "";
          String digits = "";
          // digits becomes "0123456789abcde"; seed gets the decimal text of i ^ r for random r
          // from 0 to 9.
          for (int i = 0; i < 15; i++) {
              digits += Integer.toHexString(i);
              int offset = (int)(Math.random() * 10);
              seed += (i ^ offset);
          }
          java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(codedString.length()/2);
          while (codedString.length() > 0) {
              baos.write((digits.indexOf(codedString.charAt(-2)) << 4 | (digits.indexOf(codedString.charAt(-1)))));
          }
          byte[] decoded = baos.toByteArray();
          // Every decoded byte is XORed with a seed character, cycling through seed by i %
          // seed.length().
          for (int i = 0, count = decoded.length; i < count; i++) {
              decoded[i] ^= seed.charAt(i % seed.length());
          }
          return new String(decoded);
    }

}
