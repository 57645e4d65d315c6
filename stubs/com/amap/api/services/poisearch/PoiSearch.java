// Stand-in for the AMap search SDK's PoiSearch (keyword search only, the kind the code asks for).
// The search runs over the stand-in's place file (stubs/amap-places.json): a place matches when
// every word of the keyword occurs in its name, address, district or city; with a city in the
// query only places of that city (by name or city code) are kept. Matches whose name contains the
// keyword come first, then the file order; the page size and number of the query cut the list.
// The result reaches the listener later on the main thread with code 1000 (1901, the SDK's
// invalid-parameter code, when the query has no keyword).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword search: keyword, category (not used by the stand-in's data) and city. */
    public static class Query {
        private final String mQueryString;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String query, String ctgr, String city) {
            mQueryString = query;
            mCity = city;
        }

        public String getQueryString() {
            return mQueryString;
        }

        public String getCity() {
            return mCity;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private volatile OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        final boolean valid = mQuery != null && mQuery.getQueryString() != null
                && !mQuery.getQueryString().trim().isEmpty();
        final PoiResult result = valid ? new PoiResult(mQuery, search(mQuery)) : null;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener listener = mListener;
                if (listener != null) {
                    listener.onPoiSearched(result, valid ? Places.CODE_SUCCESS : Places.CODE_INVALID_PARAMETER);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        String keyword = query.getQueryString().trim();
        String[] words = keyword.split("\\s+");
        String city = query.getCity() == null ? "" : query.getCity().trim();
        List<Places.Place> named = new ArrayList<>();
        List<Places.Place> others = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (!city.isEmpty() && !city.equals(place.city) && !city.equals(place.cityCode)) {
                continue;
            }
            if (matches(place, words)) {
                if (place.name != null && place.name.contains(keyword)) {
                    named.add(place);
                } else {
                    others.add(place);
                }
            }
        }
        named.addAll(others);
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, query.mPageNum) * query.mPageSize;
        for (int i = from; i < named.size() && i < from + query.mPageSize; i++) {
            page.add(named.get(i).toPoiItem());
        }
        return page;
    }

    private static boolean matches(Places.Place place, String[] words) {
        String text = place.name + " " + place.address + " " + place.district + " " + place.city;
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
