// Stand-in for the host app's log helper.
package android.taobao.util;

import android.util.Log;

public class TaoLog {

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
