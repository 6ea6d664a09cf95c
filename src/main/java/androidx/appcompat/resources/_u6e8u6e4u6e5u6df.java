package androidx.appcompat.resources;

import android.graphics.Color;

public class _u6e8u6e4u6e5u6df {

    /**
     * Parses a colour string such as "#RRGGBB" or "#AARRGGBB" into a colour int.
     */
    public static int _ۤۥ۟۠(String colour) {
        return Color.parseColor(colour);
    }

}
