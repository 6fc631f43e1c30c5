// Stand-in for the Baidu Map SDK's MapView: a plain view (see MapSurface) holding a BaiduMap;
// onDestroy clears it, the other lifecycle calls do nothing; no renderer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapSurface {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
