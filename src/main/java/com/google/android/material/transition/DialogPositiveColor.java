package com.google.android.material.transition;

public class DialogPositiveColor {

    /**
     * Would return the hidden positive button colour; the hidden text is not part of this source.
     */
    public static String get() {
        // Every call throws, so a caller never gets a colour string back.
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
