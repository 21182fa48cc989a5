package com.sec.freshfood.model.entity.hometown_dialog.model;

import java.util.List;

/**
 * A city (市) of the area data, with its name, code and districts.
 */
public class CityModel {
    private String name;
    private String id;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
