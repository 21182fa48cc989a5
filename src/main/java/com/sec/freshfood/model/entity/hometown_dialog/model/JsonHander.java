/*
 * Builds a province → city → district model tree from the area JSON held in a string resource.
 * gatDta replaces the static province list on every call and fills it while parsing; getDataList
 * returns whatever the last call built, or null before any call. Any parse error is printed and
 * the list built so far is returned, so a province that fails midway is left out while earlier
 * ones stay.
 */
package com.sec.freshfood.model.entity.hometown_dialog.model;

import android.content.Context;

import com.sec.freshfood.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHander {
    private static List<ProvinceModel> provinceList = null;

    /**
     * These static models are overwritten as parsing goes, so after gatDta they point at the last
     * province, city and district parsed.
     */
    static ProvinceModel provinceModel = new ProvinceModel();
    static CityModel cityModel = new CityModel();
    static DistrictModel districtModel = new DistrictModel();

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }


    public static List<ProvinceModel> gatDta(Context context) {

        provinceList = new ArrayList<>();

        String json =context.getResources().getString(R.string.area);

        try {
            JSONArray areaJsonArray = new JSONArray(json.toString());
            for (int i = 0; i < areaJsonArray.length(); i++) {
                // Json省份数据
                JSONObject provinceJsonObject = areaJsonArray.getJSONObject(i);
                // 实体省份对象
                provinceModel = new ProvinceModel();
                provinceModel.setName(provinceJsonObject.getString("name"));
                provinceModel.setId(provinceJsonObject.getString("id"));
                provinceModel.setCityList(new ArrayList<CityModel>());
                // 获取市级Json字符串
                JSONArray cityJsonArray = new JSONArray(provinceJsonObject.getString("sub"));
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    // Json市级数据
                    JSONObject cityJsonObject = cityJsonArray.getJSONObject(j);
                    // 城市实体对象
                    cityModel = new CityModel();
                    cityModel.setName(cityJsonObject.getString("name"));
                    cityModel.setId(cityJsonObject.getString("id"));
                    cityModel.setDistrictList(new ArrayList<DistrictModel>());
                    // 获取地区级Json
                    JSONArray districtJsonArray = new JSONArray(cityJsonObject.getString("child"));
                    // An empty district list is replaced by one district with empty id and name,
                    // so every city ends up with at least one district.
                    if (districtJsonArray == null || districtJsonArray.length() == 0) {
                        String jsonTmp = "[\n" +
                                "{\n" +
                                "\"id\": \"\",\n" +
                                "\"name\": \"\"\n" +
                                "}\n" +
                                "]";
                        districtJsonArray = new JSONArray(jsonTmp);
                    }

                    for (int k = 0; k < districtJsonArray.length(); k++) {
                        // Json地区级数据
                        JSONObject districtJsonObject = districtJsonArray.getJSONObject(k);
                        // 地区实体对象
                        districtModel = new DistrictModel();
                        districtModel.setId(districtJsonObject.getString("id"));
                        districtModel.setName(districtJsonObject.getString("name"));
                        cityModel.getDistrictList().add(districtModel);
                    }
                    provinceModel.getCityList().add(cityModel);
                }
                // A province is added only after all its cities parse, so a failure never leaves a
                // half-built province in the list.
                provinceList.add(provinceModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return provinceList;

    }
}
