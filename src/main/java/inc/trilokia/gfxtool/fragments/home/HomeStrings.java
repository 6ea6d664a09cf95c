/*
 * Static decoding helpers: decodeChars XORs a short-array slice with a key into a String, and
 * decodeString turns hex digit pairs into bytes before XORing them with a digit string made per
 * call.
 */
package inc.trilokia.gfxtool.fragments.home;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class HomeStrings {
  // XORs each element of the slice with the key.
  public static String decodeChars(short[] arr, int offset, int len, int key) {
    char[] result = new char[len];
    for (int i = 0; i < len; i++) result[i] = (char) (arr[offset + i] ^ key);
    return new String(result);
  }

  /**
   * Holds 21.
   */
  public static int salt = 30 - 9;

  public static int seed() {
    return 0x1ac1c5 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e6\u06e3\u06e0");
  }

  public static String decodeString(String encoded) {
    String chars = "";
    String nums = "";
    for (int i = 0; i < 15; i++) {
      chars = chars + Integer.toHexString(i);
      nums = nums + (i ^ (int) (Math.random() * 10));
    }

    while (chars.length() > 0) {
    }
    java.io.ByteArrayOutputStream bytes =
        new java.io.ByteArrayOutputStream(encoded.length() / 2);
    // The loop consumes two characters per byte; an odd-length input makes charAt(i + 1) throw
    // StringIndexOutOfBoundsException.
    for (int i = 0; i < encoded.length(); i += 2) {
      bytes.write(
          chars.indexOf(encoded.charAt(i)) << 4 | chars.indexOf(encoded.charAt(i + 1)));
    }

    byte[] arr = bytes.toByteArray();
    int len = arr.length;

    int keyLen = nums.length();
    // Example: if nums is "1" + "3" + …, byte 0 is XORed with '1' (49) and byte 1 with '3' (51);
    // the key repeats every keyLen bytes.
    for (int j = 0; j < len; j++) {
      arr[j] ^= nums.charAt(j % keyLen);
    }
    return new String(arr);
  }
}
