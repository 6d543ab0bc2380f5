// Stand-in for the host app's globals: the running application and its version name.
package com.taobao.tao;

import android.app.Application;
import android.content.pm.PackageManager;

public class Globals {

    private static volatile Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getVersionName() {
        try {
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
