// Stand-in for the Baidu Map SDK's SDKInitializer: records the application context; the map and
// search stand-ins work with or without it (no key check, no native library).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Stand-in accessor: whether initialize() was called. */
    public static boolean isInitialized() {
        return context != null;
    }
}
