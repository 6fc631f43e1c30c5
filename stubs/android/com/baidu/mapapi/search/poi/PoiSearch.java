// Stand-in for the Baidu Map SDK's PoiSearch: nearby and detail search over the stand-in place book
// (PlaceBook / places.tsv), no network. Results reach the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose category or name matches the keyword within the radius of the location, nearest
     * first when sorted by distance (file order otherwise), one page of pageCapacity from pageNum.
     * Returns false (and reports nothing) when the keyword or location is missing or after destroy().
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.isEmpty()
                || option.location == null) {
            return false;
        }
        final double lat = option.location.latitude;
        final double lng = option.location.longitude;
        List<PlaceBook.Place> found = new ArrayList<PlaceBook.Place>();
        for (PlaceBook.Place p : PlaceBook.all()) {
            boolean matches = p.keyword.equals(option.keyword) || p.name.contains(option.keyword);
            if (matches && PlaceBook.distance(lat, lng, p.latitude, p.longitude) <= option.radius) {
                found.add(p);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PlaceBook.Place>() {
                @Override
                public int compare(PlaceBook.Place a, PlaceBook.Place b) {
                    return Double.compare(PlaceBook.distance(lat, lng, a.latitude, a.longitude),
                            PlaceBook.distance(lat, lng, b.latitude, b.longitude));
                }
            });
        }
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int pageNum = Math.max(0, option.pageNum);
        int total = found.size();
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (int i = pageNum * capacity; i < Math.min(total, (pageNum + 1) * capacity); i++) {
            page.add(found.get(i).toPoiInfo());
        }
        SearchResult.ERRORNO error = page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR;
        final PoiResult result = new PoiResult(error, page);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** The place with the option's uid, or RESULT_NOT_FOUND. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (destroyed || option == null || option.uid == null) {
            return false;
        }
        PlaceBook.Place p = PlaceBook.byUid(option.uid);
        final PoiDetailResult result = p == null
                ? new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.uid, null, null, null)
                : new PoiDetailResult(SearchResult.ERRORNO.NO_ERROR, p.uid, p.name, p.address, p.location());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void post(final Runnable deliver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    deliver.run();
                }
            }
        });
    }
}
