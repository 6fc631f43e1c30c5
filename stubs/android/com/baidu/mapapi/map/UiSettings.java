// Stand-in for the Baidu Map SDK's UiSettings: the map's gesture switches; the plain map view has no
// gestures but taps, which always work, so setting them changes nothing.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
