package inc.trilokia.gfxtool.utils;

import java.security.SecureRandom;
import java.util.Random;

public class API {

    /**
     * 62 characters, each equally likely per position.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Length 0 gives an empty string; a negative length throws when the builder is made.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A unique-local address (fd00::/8 with a random 40-bit global ID), host ::1.
     */
    public static String randomLocalIPv6Address() {
        // For random values 0x1a, 0x2b3c and 0x4d5e this gives fd1a:2b3c:4d5e::1.
        return String.format("fd%02x:%04x:%04x::1", RANDOM.nextInt(0x100), RANDOM.nextInt(0x10000), RANDOM.nextInt(0x10000));
    }
}
