package androidx.coordinatorlayout;

import android.content.Context;

public class _u6dfu6e1u6e4u6e2u6e7 {

    /**
     * Start-up hook of the dialog; the hidden work it did is not part of this source, so it does
     * nothing.
     */
    public static void _ۣ۟ۤ۠ۡ(Context context) {
    }

}
