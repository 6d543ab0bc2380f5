// Stand-in for the host's hot-patch engine: the device check reports success on this host,
// and failure when the system property hotpatch.canHook is "false".
package com.taobao.hotpatch.patch;

import android.content.Context;

import com.taobao.hotpatch.util.PatchResult;

public class PatchMain {

    public static PatchResult canHook(Context context) {
        return new PatchResult(!"false".equals(System.getProperty("hotpatch.canHook")));
    }
}
