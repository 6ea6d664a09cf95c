package androidx.recyclerview;

public class _u6dfu6dfu6e7u6e8u6e3 {

    /**
     * Would return the hidden link opened by the positive button; the hidden text is not part of this source.
     */
    public static String _ۧۦۥ۠() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
