package kotlin.reflect;

/**
 * Holds no state and has only the one static method.
 */
public class DialogNeutralTitle {

    /**
     * Would return the hidden neutral button title; the hidden text is not part of this source.
     */
    public static String get() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
