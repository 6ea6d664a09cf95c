package kotlin.coroutines;

/**
 * Holds no state and has only the one static method.
 */
public class DialogBackgroundColor {

    /**
     * Would return the hidden dialog background colour; the hidden text is not part of this source.
     */
    public static String get() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
