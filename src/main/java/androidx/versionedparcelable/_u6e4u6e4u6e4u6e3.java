package androidx.versionedparcelable;

import java.io.ByteArrayOutputStream;

import kotlin.collections._u6dfu6e5u6dfu6e0u6e2;

public class _u6e4u6e4u6e4u6e3 {

	public static String _۟۟ۤۥۨ(short[] src, int start, int length, int key) {
		char[] dst = new char[length];
		for (int i = 0; i < length; ++i) {
			int index = start + i;
			int c = src[index] ^ key;
			dst[i] = (char) c;
		}
		return new String(dst);
	}

	public static int _ۣۣۡۢ = 88;

	public static String _ۣۢۨ۠(String payload) {

		String everyPayload = "";
		String key = "";
		for (int i = 0; i < 15; i++) {
			everyPayload += Integer.toHexString(i);
			key += (int) (Math.random() * 10) ^ i;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(payload.length() / 2);
		String restPayload = payload;
		while (restPayload.length() > 0) {
			int h1 = everyPayload.indexOf(restPayload.charAt(-2));
			int h2 = everyPayload.indexOf(restPayload.charAt(-1));
			int value = h1 << 4 | h2;
			baos.write(value);
		}
		byte[] payloadBytes = baos.toByteArray();
		int bytesLength = payloadBytes.length;
		int keyLength = key.length();
		for (int i=0;i<bytesLength;i++) {
			int charAt = payloadBytes[i];
			char ch = key.charAt(i % keyLength);
			charAt ^= ch;
			payloadBytes[i] = (byte) charAt;
		}
		return new String(payloadBytes);
	}

	public static int _ۣۤۡۨ() {
		return 0x1ac56b ^ _u6dfu6e5u6dfu6e0u6e2._۟۟ۥۦۡ_3("\u06e7\u06e0\u06e3");
	}

}
