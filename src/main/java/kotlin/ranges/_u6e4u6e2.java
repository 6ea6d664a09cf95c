package kotlin.ranges;

public class _u6e4u6e2 {

    /**
     * Would return the hidden positive button title; the hidden text is not part of this source.
     */
    public static String _ۡۡۧ۟() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
