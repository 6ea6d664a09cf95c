package androidx.recyclerview;

public class DialogLink {

    /**
     * Would return the hidden link opened by the positive button; the hidden text is not part of this source.
     */
    public static String get() {
        // Every call throws, so a caller never gets a link back.
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
