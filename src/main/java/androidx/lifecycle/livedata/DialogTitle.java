package androidx.lifecycle.livedata;

public class DialogTitle {

    /**
     * Would return the hidden dialog title; the hidden text is not part of this source.
     */
    public static String get() {
        // Every call throws, so a caller never gets a title string back.
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
