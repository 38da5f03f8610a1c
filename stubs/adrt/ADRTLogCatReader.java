/*
 * Stand-in for the on-device IDE's log bridge (a host program that is not part of this project):
 * on a device run from that IDE it would forward logcat to the IDE. Here there is no IDE, so it
 * does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String idePackage) {
    }
}
