package adrt;

import android.content.Context;

/**
 * Stand-in for a hook of the IDE that ran the app (a host tool, not part of this project). It
 * does nothing.
 */
public class ADRTLogCatReader {

    public static void onContext(Context context, String ideId) {
    }
}
