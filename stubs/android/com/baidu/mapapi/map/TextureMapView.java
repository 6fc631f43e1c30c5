// Stand-in for the Baidu Map SDK's TextureMapView: a plain view (see MapSurface) holding a BaiduMap;
// onDestroy clears it, the other lifecycle calls do nothing; no renderer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapSurface {
    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
