package androidx.lifecycle.livedata;

public class _u6e2u6e7u6e6u6e4 {

    /**
     * Would return the hidden dialog title; the hidden text is not part of this source.
     */
    public static String _ۣ۟ۤۤۤ() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
