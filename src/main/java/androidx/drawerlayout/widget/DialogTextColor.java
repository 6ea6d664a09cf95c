package androidx.drawerlayout.widget;

public class DialogTextColor {

    /**
     * Would return the hidden title, message and neutral button colour; the hidden text is not part of this source.
     */
    public static String get() {
        // Every call throws, so a caller never gets a string back.
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
