package com.sec.freshfood.model.entity.hometown_dialog.model;

import java.util.List;

/**
 * A city (市) of the area data: a name and code like a district's, with its districts.
 */
public class CityModel extends DistrictModel {
    private List<DistrictModel> districtList;

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
