// Stand-in for the host app's Application base: it hands the application to Globals.
package com.taobao.android.lifecycle;

import android.app.Application;

import com.taobao.tao.Globals;

public class PanguApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setApplication(this);
    }
}
