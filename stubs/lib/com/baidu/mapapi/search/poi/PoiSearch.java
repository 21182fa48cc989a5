// Stand-in for the Baidu map SDK's PoiSearch: there is no search service, so every search finds nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("call SDKInitializer.initialize first");
        }
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with an empty result (RESULT_NOT_FOUND); false if nobody listens. */
    public boolean searchInCity(PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener target = listener;
        if (target == null || option == null) {
            return false;
        }
        MAIN.post(new Runnable() {
            public void run() {
                PoiResult result = new PoiResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                target.onGetPoiResult(result);
            }
        });
        return true;
    }
}
