// Stand-in for the server API client's request builder: the request's fields are its parameters.
package mtopsdk.mtop.intf;

import android.content.Context;

import com.google.gson.Gson;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {

    private final Context context;
    private final Object request;

    MtopBuilder(Context context, Object request) {
        this.context = context;
        this.request = request;
    }

    // the server's stand-in answers every method alike
    public MtopBuilder reqMethod(MethodEnum method) {
        return this;
    }

    public MtopResponse syncRequest() {
        return BundleListServer.serve(context, new Gson().toJsonTree(request).getAsJsonObject());
    }
}
