package com.sec.freshfood.model.entity.hometown_dialog.model;

/**
 * A district (区县) of the area data, with its name and code.
 */
public class DistrictModel {
    private String name;
    private String id;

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
}
