// Stand-in for the Baidu Map SDK's PoiResult: one page of a nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final int totalPoiNum;
    private final int totalPageNum;
    private final int currentPageNum;
    private final int currentPageCapacity;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int totalPoiNum, int totalPageNum, int currentPageNum,
              int currentPageCapacity) {
        this.error = error;
        this.pois = pois;
        this.totalPoiNum = totalPoiNum;
        this.totalPageNum = totalPageNum;
        this.currentPageNum = currentPageNum;
        this.currentPageCapacity = currentPageCapacity;
    }

    /** The places of this page (empty when nothing was found). */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getCurrentPageCapacity() {
        return currentPageCapacity;
    }
}
