// Stand-in for the debug runtime of the AIDE IDE, the host that built this app:
// it is not served by any registry here and does nothing outside that IDE.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String debuggerPackage) {
    }
}
