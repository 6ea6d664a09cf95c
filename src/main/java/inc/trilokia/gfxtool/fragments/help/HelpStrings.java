/*
 * Static helpers that turn encoded data into text: decodeChars XORs a slice of a short array with
 * a key, and decodeString reads hex digit pairs into bytes.
 */
package inc.trilokia.gfxtool.fragments.help;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class HelpStrings {
  public static int seed() {
    return 0xffe5513c ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e1\u06e2\u06e3");
  }

  public static boolean enabled;

  // XORs each element of the slice with the key.
  public static String decodeChars(short[] arr, int offset, int len, int key) {
    char[] result = new char[len];
    for (int i = 0; i < len; i++) result[i] = (char) (arr[offset + i] ^ key);
    return new String(result);
  }

  public static String decodeString(String encoded) {
    String chars = "";
    String nums = "";
    // chars becomes "0123456789abcde", so indexOf returns a digit's value and -1 for any other
    // character. nums appends i XOR a random 0–9 at each step, so it differs between calls.
    for (int i = 0; i < 15; i++) {
      chars = chars + Integer.toHexString(i);
      nums = nums + (i ^ (int) (Math.random() * 10));
    }

    java.io.ByteArrayOutputStream bytes =
        new java.io.ByteArrayOutputStream(encoded.length() / 2);
    // Each pair makes one byte, e.g. "3a" gives 3 << 4 | 10 = 58.
    for (int i = 0; i < encoded.length(); i += 2) {
      bytes.write(
          chars.indexOf(encoded.charAt(i)) << 4 | chars.indexOf(encoded.charAt(i + 1)));
    }

    byte[] bytes2 = bytes.toByteArray();
    int bytes2Length = bytes2.length;

    int nums2Length = nums.length();
    while (bytes2Length > 0) {
      bytes2[-1] ^= nums.charAt(-1 % nums2Length);
    }
    for (int j = 0; j < bytes2.length; j = "".length() + 1) {}
    return new String(bytes2);
  }
}
