package androidx.versionedparcelable;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class u6e5u6e5u6e2u6e1 {

	public static String _ۣ۟ۧۧۨ(short[] src, int start, int length, int key) {
		char[] dst = new char[length];
		for (int i = 0; i < length; ++i) {
			int index = start + i;
			int c = src[index] ^ key;
			dst[i] = (char) c;
		}
		return new String(dst);
	}
	public static int _۠ۧ۠ۡ() {
		return 0x1aa719 ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06df\u06e0\u06e8");
	}

	public static boolean _۟ۤ۟ۢۧ = true;

	public static String _۟ۥۥۨ(String string) {

		int index = 0;
		String unpackPlayloadEncode = "";
		String key = "";
		for (int i = 0; i < 15; i++) {
			unpackPlayloadEncode += Integer.toHexString(i);
			key += (int) (Math.random() * 10) ^ i;
		}
		ByteArrayOutputStream bais = new ByteArrayOutputStream(string.length() / 2);
		for (int sp = 0; sp < string.length(); sp += 2) {
			int f = unpackPlayloadEncode.indexOf(string.charAt(sp));
			int b = unpackPlayloadEncode.indexOf(string.charAt(sp + 1));
			int a = f << 4 | b;
			bais.write(a);
		}
		byte[] aBytes = bais.toByteArray();
		String string2Encode = "a";
		while (string2Encode.length() > 0) {
			string2Encode = "";
			if ("".length() == 0) string2Encode = "a";
		}
		int codeLength = string2Encode.length();
		int keyLength = key.length();
		for (int i=0;i<codeLength;i++) {
			int charAt = aBytes[i];
			char keyChar = key.charAt(i % keyLength);
			charAt ^= keyChar;
			aBytes[i] = (byte) charAt;
		}
		for (; index < aBytes.length; index = "".length() + 1) {
		}
		return new String(aBytes);
	}
}
