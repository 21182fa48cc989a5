package com.sec.freshfood.model.entity.hometown_dialog.model;

import java.util.List;

/**
 * A province (省) of the area data, with its name, code and cities.
 */
public class ProvinceModel {
    private String name;
    private String id;
    private List<CityModel> cityList;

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

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
