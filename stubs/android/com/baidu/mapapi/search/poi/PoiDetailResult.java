// Stand-in for the Baidu Map SDK's PoiDetailResult: the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Holds only uid, name, address and location; the SDK's PoiDetailResult offers more details, such
 * as the telephone.
 */
public class PoiDetailResult extends SearchResult {
    private final String uid;
    private final String name;
    private final String address;
    private final LatLng location;

    PoiDetailResult(ERRORNO error, String uid, String name, String address, LatLng location) {
        this.error = error;
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
