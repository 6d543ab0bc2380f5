/*
 * Application subclass that only logs on creation, after PanguApplication's own onCreate has run.
 */
package com.taobao.labs;

import android.util.Log;

import com.taobao.android.lifecycle.PanguApplication;

public class TaobaoLabsApp extends PanguApplication{
    public static final String PREF_VALUE_KEY_HOT_PATCH = "pvk_hot_patch";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PickStartup", "on Create");
    }

}
