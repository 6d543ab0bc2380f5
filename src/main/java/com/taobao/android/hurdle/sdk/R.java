package com.taobao.android.hurdle.sdk;

public final class R {

    public static final class string {
        public static int app_name = 1242300431;
    }

    public static final class drawable {
        public static int ic_launcher = 1241645337;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 1242169378;
        public static int activity_vertical_margin = 1242169379;
    }

    public static final class layout {
        public static int barrier_detail_main = 1241710626;
    }

    public static final class id {
        public static int barrier_main = 1241972856;
        public static int debug_info = 1241972858;
        public static int debug_scroll = 1241972857;
    }

}
