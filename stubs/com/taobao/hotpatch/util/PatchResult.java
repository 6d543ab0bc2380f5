// Stand-in for the host's hot-patch result.
package com.taobao.hotpatch.util;

public class PatchResult {

    private final boolean success;

    public PatchResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
