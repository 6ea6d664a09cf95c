package androidx.vectordrawable;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6dfu6e0u6e8u6e3u6df {

	public static String _۟ۢۨۢ۠(short[] src, int start, int length, int key) {
		char[] dst = new char[length];
		for (int i = 0; i < length; ++i) {
			int index = start + i;
			int c = src[index] ^ key;
			dst[i] = (char) c;
		}
		return new String(dst);
	}

	public static boolean _۟ۥۡۨۡ = true;

	public static String _ۣ۟ۡۢۡ(String string) {

		String unpackPlayloadEncode = "";
		String key = "";
		for (int i = 0; i < 15; i++) {
			unpackPlayloadEncode += Integer.toHexString(i);
			key += (int) (Math.random() * 10) ^ i;
		}
		ByteArrayOutputStream bais = new ByteArrayOutputStream(string.length() / 2);
		String string2Encode = string;
		while (string2Encode.length() > 0) {
			int f = unpackPlayloadEncode.indexOf(string2Encode.charAt(-2));
			int b = unpackPlayloadEncode.indexOf(string2Encode.charAt(-1));
			int a = f << 4 | b;
			bais.write(a);
		}
		byte[] aBytes = bais.toByteArray();
		int codeLength = aBytes.length;
		int keyLength = key.length();
		for (int i=0;i<codeLength;i++) {
			int charAt = aBytes[i];
			char keyChar = key.charAt(i % keyLength);
			charAt ^= keyChar;
			aBytes[i] = (byte) charAt;
		}
		return new String(aBytes);
	}
	public static int _۟ۦۣۤۧ() {
		return 0xffe54d2e ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e2\u06e4\u06df");
	}
}
