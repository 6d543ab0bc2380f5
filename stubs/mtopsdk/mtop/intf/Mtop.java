// Stand-in for the server API client: requests go to the server's stand-in, BundleListServer.
package mtopsdk.mtop.intf;

import android.content.Context;

public class Mtop {

    private final Context context;

    private Mtop(Context context) {
        this.context = context;
    }

    public static Mtop instance(Context context) {
        return new Mtop(context);
    }

    public MtopBuilder build(Object request, String ttid) {
        return new MtopBuilder(context, request);
    }
}
