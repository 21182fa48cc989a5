package com.sec.freshfood.utils;

import com.google.gson.Gson;

/**
 * Turns a server reply into its response bean; JSON keys map one to one onto field names.
 */
public class GsonUtil
{
    private static final Gson GSON = new Gson();

    /**
     * Throws JsonSyntaxException when the text is not JSON of that shape, and returns null for
     * null or empty text.
     */
    public static <T> T GsonToBean(String json, Class<T> cls)
    {
        return GSON.fromJson(json, cls);
    }
}
