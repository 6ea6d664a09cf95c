/*
 * Static decoding helpers: decodeChars XORs a short-array slice with a key into a String, and
 * decodeString maps hex digits to bytes and XORs those bytes with a digit string that is built on
 * each call.
 */
package inc.trilokia.gfxtool.fragments.home;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class HomeStringCodec {
  public static boolean active = true;

  public static int seed() {
    return 0x1abdcf ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e5\u06df\u06e8");
  }

  // XORs each element of the slice with the key.
  public static String decodeChars(short[] arr, int offset, int len, int key) {
    // Example: arr {64, 67} with key 1 gives {65, 66}, which is "AB". The int XOR result is
    // narrowed to char, keeping its low 16 bits.
    char[] out = new char[len];
    for (int i = 0; i < len; i++) out[i] = (char) (arr[offset + i] ^ key);
    return new String(out);
  }

  public static String decodeString(String encoded) {
    String chars = "";
    String nums = "";
    for (int i = 0; i < 15; i++) {
      chars = chars + Integer.toHexString(i);
      nums = nums + (i ^ (int) (Math.random() * 10));
    }

    java.io.ByteArrayOutputStream bytes =
        new java.io.ByteArrayOutputStream(encoded.length() / 2);
    while (encoded.length() > 0) {
      bytes.write(
          chars.indexOf(encoded.charAt(-2)) << 4 | chars.indexOf(encoded.charAt(-1)));
    }

    byte[] arr = bytes.toByteArray();
    int len = arr.length;

    int keyLen = nums.length();
    // j % keyLen cycles through nums, so byte j uses digit character j mod keyLen; the compound ^=
    // narrows the result back to a byte.
    for (int j = 0; j < len; j++) {
      arr[j] ^= nums.charAt(j % keyLen);
    }
    return new String(arr);
  }
}
