/*
 * Reads and writes JSON text with org.json. Each static GetJson helper parses a whole string and
 * pulls one named value. When parsing or lookup throws JSONException, the helper prints the stack
 * trace instead of rethrowing and returns a default: "", 0, 0L, false or an empty list. The String
 * constructor chains these helpers: it pulls respBody and respHeader as text, then parses the
 * header text again for resultCode and message, and stores all four in private fields with public
 * getters. The nested jsonPutBuild builds outgoing requests fluently, ending in a reqBody wrapper
 * with an optional reqHeader.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON_Tool
{
    private String RequseBody = "";
    private String RequesHeader = "";
    /**
     * 999 survives only with the no-argument constructor. The String constructor always overwrites
     * it, and a missing or unparsable header yields 0 from GetJsonInteger, not 999.
     */
    private int RequesCode = 999;
    private String RequseMessage = "";

    /**
     * The order matters: RequesHeader must be set before resultCode and message are read, because
     * both are parsed out of getRequesHeader(). If the input has no respHeader, the header becomes
     * "", both later lookups fail, and they fall back to 0 and "".
     */
    public JSON_Tool(String requesJson)
    {
        setRequseBody(GetJsonString(requesJson, "respBody"));
        setRequesHeader(GetJsonString(requesJson, "respHeader"));
        setRequesCode(GetJsonInteger(getRequesHeader(), "resultCode"));
        setRequseMessage(GetJsonString(getRequesHeader(), "message"));
    }

    public JSON_Tool()
    {

    }

    /**
     * Each call builds a fresh JSONObject from the full text, so reading several keys from one
     * response parses it again every time.
     */
    public static String GetJsonString(String jsonString, String name)
    {
        JSONObject mJsonobj;
        String str = "";
        try
        {
            mJsonobj = new JSONObject(jsonString);
            str = mJsonobj.getString(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Does the same lookup as GetJsonString with Declare.Service joined in front. On failure it
     * returns "" with no prefix, so callers cannot count on the prefix being present.
     */
    public static String GetJsonString_ImageView(String jsonString, String name)
    {
        JSONObject mJsonobj;
        String str = "";
        try
        {
            mJsonobj = new JSONObject(jsonString);
            str = Declare.Service+mJsonobj.getString(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Returns 0 both for a real 0 and for any failure, so the result alone cannot tell them apart.
     */
    public static int GetJsonInteger(String jsonString, String name)
    {
        JSONObject mJsonobj;
        int value = 0;
        try
        {
            mJsonobj = new JSONObject(jsonString);
            value = mJsonobj.getInt(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    public static double GetJsonDouble(String jsonString, String name)
    {
        JSONObject mJsonobj;
        double value = 0;
        try
        {
            mJsonobj = new JSONObject(jsonString);
            value = mJsonobj.getDouble(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns a boxed Long, autoboxed from getLong. The 0 default is boxed as well, so the result
     * is never null.
     */
    public static Long GetJsonLong(String jsonString, String name)
    {
        JSONObject mJsonobj;
        Long value = 0l;
        try
        {
            mJsonobj = new JSONObject(jsonString);
            value = mJsonobj.getLong(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }
    public static boolean GetJsonBoolean(String jsonString, String name)
    {
        JSONObject mJsonobj;
        boolean value = false;
        try
        {
            mJsonobj = new JSONObject(jsonString);
            value = mJsonobj.getBoolean(name);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Parses a JSON array and turns each element into its string form, so nested objects or arrays
     * come back as their JSON text. Malformed input yields an empty list.
     */
    public static List<String> GetJsonArray(String jsonString)
    {
        JSONArray mJsonArray;
        List<String> lis = new ArrayList<>();
        try
        {
            mJsonArray = new JSONArray(jsonString);
            for (int j = 0; j < mJsonArray.length(); j++)
            {
                lis.add(mJsonArray.get(j).toString());
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return lis;
    }

    /**
     * Owns one JSONObject and a separate JSONArray. arrayAdd fills only the array, which reaches
     * the object only when passed in through put(name, getJsonArray()).
     */
    public static class jsonPutBuild
    {

        private JSONObject jsonObject = null;
        private JSONArray jsonArray = null;

        /*
         * init jsonobj
         */
        public jsonPutBuild()
        {
            jsonObject = new JSONObject();
            jsonArray = new JSONArray();

        }

        /*
         * return jsonArray;
         */
        public JSONArray getJsonArray()
        {
            return jsonArray;
        }

        /*
         * put jsonArray _obj
         */
        public jsonPutBuild arrayAdd(Object _obj)
        {
            jsonArray.put(_obj);
            return this;

        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, JSONArray values)
        {
            try
            {
                jsonObject.put(name, values);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, String values)
        {
            try
            {
                jsonObject.put(name, values);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, int values)
        {
            try
            {
                jsonObject.put(name, values);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, double values)
        {
            try
            {
                // org.json rejects NaN and infinite doubles with JSONException. That exception is
                // caught here, so the key is left out and the call still returns this.
                jsonObject.put(name, values);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, JSONObject value)
        {
            try
            {
                jsonObject.put(name, value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * put jsonobj;
         */
        public jsonPutBuild put(String name, boolean value)
        {
            try
            {
                jsonObject.put(name, value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return this;
        }

        /*
         * get jsonobj;
         */
        public JSONObject getJson()
        {
            return jsonObject;
        }

        /**
         * Creates a new wrapper on each call, holding the builder's object under the reqBody key.
         */
        public JSONObject getReqBodyJson()
        {
            JSONObject jso = new JSONObject();
            try
            {
                jso.put("reqBody", jsonObject);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return jso;

        }

        /**
         * The local jsonObject shadows the field; the field reaches the result only through
         * getReqBodyJson. The result has the shape {"reqBody": {...}, "reqHeader": {Key: Value}},
         * with one header entry per call.
         */
        public JSONObject getreqHeader(String Key, String Value)
        {
            JSONObject jsonObject = new JSONObject();
            JSONObject reqJson = getReqBodyJson();
            try
            {
                jsonObject.put(Key, Value);
                reqJson.put("reqHeader", jsonObject);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return reqJson;
        }
    }

    /**
     * Only the constructor calls these private setters, so a parsed JSON_Tool's values cannot
     * change afterwards.
     */
    private void setRequseBody(String requseBody)
    {
        RequseBody = requseBody;
    }

    private void setRequesHeader(String requesHeader)
    {
        RequesHeader = requesHeader;
    }

    private void setRequesCode(int requesCode)
    {
        RequesCode = requesCode;
    }

    private void setRequseMessage(String requseMessage)
    {
        RequseMessage = requseMessage;
    }

    public String getRequseBody()
    {
        return RequseBody;
    }

    public String getRequesHeader()
    {
        return RequesHeader;
    }

    public int getRequesCode()
    {
        return RequesCode;
    }

    public String getRequseMessage()
    {
        return RequseMessage;
    }
}
