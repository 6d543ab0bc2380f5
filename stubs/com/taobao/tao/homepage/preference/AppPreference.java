// Stand-in for the host app's preference reader: reads the app's preferences of the given name.
package com.taobao.tao.homepage.preference;

import android.content.Context;

import com.taobao.tao.Globals;

public class AppPreference {

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return Globals.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
