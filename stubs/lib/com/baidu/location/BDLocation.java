// Stand-in for the Baidu location SDK's BDLocation: a location fix, only ever made by a caller that hands one in.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    private final List<Poi> poiList = new ArrayList<>();

    /** The places near the fix: empty unless a caller adds some, never null. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
