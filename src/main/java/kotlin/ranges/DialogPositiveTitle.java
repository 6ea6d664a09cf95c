package kotlin.ranges;

/**
 * Holds no state and has only the one static method.
 */
public class DialogPositiveTitle {

    /**
     * Would return the hidden positive button title; the hidden text is not part of this source.
     */
    public static String get() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
