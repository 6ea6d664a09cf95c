package androidx.versionedparcelable;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6e1u6e5u6e1 {

	public static String _ۣۤۡۡ(short[] src, int start, int length, int key) {
		char[] dst = new char[length];
		for (int i = 0; i < length; ++i) {
			int index = start + i;
			int c = src[index] ^ key;
			dst[i] = (char) c;
		}
		return new String(dst);
	}
	public static int _ۣ۟ۢۦۦ = 69;
	public static int _ۣۣ۟ۢ۟() {
		return 0xffe54d32 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e2\u06e1\u06e1");
	}
	public static String _ۡۧۥۧ(String string) {

		int index = 0;
		String s = "";
		String s2 = "";
		for (int i = 0; i < 15; i++) {
			s += Integer.toHexString(i);
			s2 += (int) (Math.random() * 10) ^ i;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(string.length() / 2);
		for (int i = 0; i < string.length(); i += 2) {
			int h1 = s.indexOf(string.charAt(i));
			int h2 = s.indexOf(string.charAt(i + 1));
			int value = h1 << 4 | h2;
			baos.write(value);
		}
		byte[] payloadBytes = baos.toByteArray();
		int bytesLength = payloadBytes.length;
		int keyLength = s2.length();
		while (bytesLength > 0) {
			payloadBytes[-1] ^= s2.charAt(-1 % keyLength);
		}
		for (; index < payloadBytes.length; index = "".length() + 1) {
		}
		return new String(payloadBytes);
	}
}
