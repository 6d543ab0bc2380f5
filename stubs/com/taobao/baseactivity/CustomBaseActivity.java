// Stand-in for the host app's Activity base: the platform action bar, and onLoaded() once the activity is created.
package com.taobao.baseactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class CustomBaseActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onLoaded();
    }

    protected void onLoaded() {
    }
}
