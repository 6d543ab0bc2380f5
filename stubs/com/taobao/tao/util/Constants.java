// Stand-in for the host app's constants and helpers: showToast shows a Toast.
package com.taobao.tao.util;

import android.content.Context;
import android.widget.Toast;

public class Constants {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
