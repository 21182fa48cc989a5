// Stand-in for the Baidu map SDK's PoiIndoorResult: the places an indoor POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
