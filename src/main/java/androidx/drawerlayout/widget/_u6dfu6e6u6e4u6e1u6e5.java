package androidx.drawerlayout.widget;

public class _u6dfu6e6u6e4u6e1u6e5 {

    /**
     * Would return the hidden title, message and neutral button colour; the hidden text is not part of this source.
     */
    public static String ۦۡۥۤ() {
        throw new UnsupportedOperationException("The hidden text is not part of this source");
    }

}
