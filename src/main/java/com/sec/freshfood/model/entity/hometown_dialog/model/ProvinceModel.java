package com.sec.freshfood.model.entity.hometown_dialog.model;

import java.util.List;

/**
 * A province (省) of the area data: a name and code like a district's, with its cities.
 */
public class ProvinceModel extends DistrictModel {
    private List<CityModel> cityList;

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
