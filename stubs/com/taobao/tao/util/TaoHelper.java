// Stand-in for the host app's helper: the channel id that the app sends to the server.
package com.taobao.tao.util;

import com.taobao.tao.Globals;

public class TaoHelper {

    public static String getTTID() {
        return "labs_android_" + Globals.getVersionName();
    }
}
