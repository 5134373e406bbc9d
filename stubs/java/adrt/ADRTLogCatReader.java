package adrt;

import android.content.Context;

/** Stand-in for an IDE's debug hook that reads logcat: nothing to do outside that IDE. */
public class ADRTLogCatReader {

    public static void onContext(Context context, String ideName) {
    }
}
