// Stand-in for the analytics service: logs each event instead of sending it.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;

public class TBS {

    public static class Adv {

        public static void ctrlClicked(CT type, String name, String... args) {
            Log.i("TBS", "ctrlClicked " + type + " " + name + " " + Arrays.toString(args));
        }
    }
}
