// Stand-in for the Baidu Map SDK's SDKInitializer: does nothing; the map and search stand-ins work
// without it (no key check, no native library).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
    }
}
