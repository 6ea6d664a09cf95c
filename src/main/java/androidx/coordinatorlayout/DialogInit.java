package androidx.coordinatorlayout;

import android.content.Context;

/**
 * Holds no state; initialize accepts any Context and leaves it unused.
 */
public class DialogInit {

    /**
     * Start-up hook of the dialog; the hidden work it did is not part of this source, so it does
     * nothing.
     */
    public static void initialize(Context context) {
    }

}
