// Stand-in for the Baidu Map SDK's MapPoi: a base-map place tapped on the map (the stand-in map has
// no base-map places, so none is ever reported).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
