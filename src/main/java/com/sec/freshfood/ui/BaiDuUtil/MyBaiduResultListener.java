/*
 * Callback contract for Baidu results, with one method each for a location fix, a POI search
 * result and a POI detail result.
 */
package com.sec.freshfood.ui.BaiDuUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

public interface MyBaiduResultListener {
    /*定位结果*/
    void  onLocationResult(BDLocation location);
    /*poi搜索结果*/
    void onPoiResult(PoiResult poiResult);
    /*poi详细信息*/
    void onPoiDetailResult(PoiDetailResult poiDetailResult);
}
