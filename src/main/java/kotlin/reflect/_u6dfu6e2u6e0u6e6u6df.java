package kotlin.reflect;

public class _u6dfu6e2u6e0u6e6u6df {

    /**
     * Would return the hidden neutral button title; the hidden text is not part of this source.
     */
    public static String _۟ۦۤۨۢ() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
