// Stand-in for the host app's navigator: starts a VIEW intent for a URI with the given flags.
package com.taobao.android.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Nav {

    private final Context context;
    private int flags;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public void toUri(String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(flags));
    }
}
