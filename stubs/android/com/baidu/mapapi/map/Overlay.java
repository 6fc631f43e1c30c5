// Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap, removable, with extras.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    private Bundle extraInfo;

    Overlay() {
    }

    /** Takes this overlay off its map (no-op once removed). */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
