package kotlin.coroutines;

public class u6e6u6e4u6e7u6e4 {

    /**
     * Would return the hidden dialog background colour; the hidden text is not part of this source.
     */
    public static String _ۧۡۦ۠() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
