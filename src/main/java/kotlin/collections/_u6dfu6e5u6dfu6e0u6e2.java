package kotlin.collections;

public class _u6dfu6e5u6dfu6e0u6e2 {

    /**
     * Gives an int key for the given string: its hash code, so equal strings give equal keys.
     */
    public static int _۟۟ۥۦۡ_3(String string) {
        // Throws NullPointerException for a null string.
        return string.hashCode();
    }

}
