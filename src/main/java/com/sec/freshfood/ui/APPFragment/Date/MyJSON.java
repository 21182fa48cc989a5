package com.sec.freshfood.ui.APPFragment.Date;

import com.sec.freshfood.Bean.JSON_Tool;

/**
 * Reads one value out of a JSON object text. The readers are JSON_Tool's, under the names the
 * screens use; like them they give "", 0 or false when the text or the key is missing.
 */
public class MyJSON
{
    public static String GetJSONString(String json, String key)
    {
        return JSON_Tool.GetJsonString(json, key);
    }

    public static int GetJSOnInteger(String json, String key)
    {
        return JSON_Tool.GetJsonInteger(json, key);
    }

    public static boolean GetBoolenJSON(String json, String key)
    {
        return JSON_Tool.GetJsonBoolean(json, key);
    }
}
