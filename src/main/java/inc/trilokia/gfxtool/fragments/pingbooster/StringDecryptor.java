/*
 * Rebuilds text from encoded input with XOR: decodeShorts maps a slice of a short array to
 * characters with one seed, computeKey combines a constant with a library call into an int, and
 * decode builds a hex digit table and a random key string, then XORs the bytes it collects with
 * that key.
 */
package inc.trilokia.gfxtool.fragments.pingbooster;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class StringDecryptor {
  public static boolean enabled;

  /**
   * Each of the count shorts from index i is XORed with seed and cast to char, e.g. 0x43 with seed
   * 2 gives 0x41, which is 'A'.
   */
  public static String decodeShorts(short[] inputArray, int i, int count, int seed) {

    char[] buffer = new char[count];
    for (int j = 0; j < count; j++) {
      buffer[j] = (char) (inputArray[i + j] ^ seed);
    }

    return new String(buffer);
  }

  public static int computeKey() {

    return (0x1aab47 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e0\u06e4\u06df"));
  }

  public static String decode(final String value) {

    String charHex = "";
    String charKey = "";

    for (int i = 0; i < 15; i++) {
      charHex += Integer.toHexString(i);
      charKey += ((int) (Math.random() * 10) ^ i);
    }

    // Decode hex to bytes
    ByteArrayOutputStream out = new ByteArrayOutputStream(value.length() / 2);

    while (value.length() > 0) {
      out.write((charHex.indexOf(value.charAt(-2)) << 4) | charHex.indexOf(value.charAt(-1)));
    }

    byte[] input = out.toByteArray();

    // XOR with charKey
    final int inputLength = input.length;
    final int charKeyLength = charKey.length();
    for (int i = 0; i < inputLength; i++) {
      input[i] = (byte) (input[i] ^ charKey.charAt(i %
          charKeyLength));
    }

    return new String(input);
  }
}
