package com.google.android.material.transition;

public class _u6dfu6dfu6e5u6e2u6e4 {

    /**
     * Would return the hidden positive button colour; the hidden text is not part of this source.
     */
    public static String _ۣۣ۟ۡ۟() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
