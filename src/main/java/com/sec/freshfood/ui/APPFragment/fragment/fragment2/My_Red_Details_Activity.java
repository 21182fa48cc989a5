/*
 * Fetches the first page of red-packet account entries, turns each into a row map and shows them
 * in a ListView. onCreateView inflates the layout, creates the list and calls init. init posts the
 * request through HttpUtil and binds an adapter over the still empty list. HttpUtil reports back
 * through the handler, and handleMessage reads the reply from httpUtil, appends rows to that same
 * list and binds a fresh adapter over it.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.Red_Details_Adapater;
import com.sec.freshfood.ui.html.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Red_Details_Activity extends Fragment implements Handler.Callback{

    private View view = null;
    private ListView listView = null;
    private HttpUtil httpUtil = null;
    /**
     * Built with this fragment as its callback; the flag given to startHttpPost is the
     * message.what value that handleMessage matches.
     */
    private Handler handler = new Handler(this);
    private List<HashMap<String,String>> list = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listview_activity, null);
        // A new list for each created view; every adapter AddList builds is handed this list.
        list = new ArrayList<>();
        init();
        return view;
    }
    private void init() {
        listView = (ListView) view.findViewById(R.id.listview_activity_listview);
       httpUtil = new HttpUtil(handler);
        // The body sent is {"reqBody":{"page":1,"pageSize":10}}, so only the first ten entries are
        // asked for.
        JSONObject jso = new JSONObject();
        JSONObject reqBody = new JSONObject();
        try {
            jso.put("page",1);
            jso.put("pageSize",10);
            reqBody.put("reqBody",jso);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtil.startHttpPost(Declare.Production_Service + "/app/activity/redpacket/acc",
                HttpUtil.My_Fragment_Reb_details_boolen, reqBody.toString()
        );
        // Binds the adapter now, so the list view has an (empty) adapter before the reply arrives.
        AddList();
    }
    private void AddList() {
        Red_Details_Adapater adapater = new Red_Details_Adapater(
                getContext(),
                list
        );
        listView.setAdapter(adapater);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == HttpUtil.My_Fragment_Reb_details_boolen){
            Log.e("1994120201", " 红包详情 " + httpUtil.getRespBody() );
            // The body's "list" field holds a JSON array; each element is turned back into a
            // string and its fields are pulled out by name.
            String lists = MyJSON.GetJSONString(httpUtil.getRespBody(), "list");
            try {
                JSONArray array = new JSONArray(lists);
                for (int i = 0; i < array.length(); i++) {
                    String amount = MyJSON.GetJSONString(
                            array.get(i).toString(),
                            "amount"
                    );
                    String days = MyJSON.GetJSONString(
                            array.get(i).toString(),
                            "days"
                    );
                    String endTime = MyJSON.GetJSONString(
                            array.get(i).toString(),
                            "endTime"
                    );
                    // endTime is a count of milliseconds since the epoch, formatted in the
                    // device's default time zone and locale; for example, 1000 becomes 1970-01-01
                    // 00:00:01 under UTC.
                    long ctl = Long.valueOf(endTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(ctl);
                    // The keys money, Due_to_All and Due_to_remaining are the names the row
                    // adapter receives; days is passed on as text, unchanged.
                    HashMap<String,String> map = new HashMap<>();
                    map.put("money",amount);
                    map.put("Due_to_All",sdf.format(date));
                    map.put("Due_to_remaining",days);
                    list.add(map);
                }
                AddList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returning true for every message tells the Handler the message is handled, so its own
        // handleMessage does not run.
        return true;
    }
}
