/*
 * Shows the user's red-packet balance and history. The balance comes from LastLoginInfo, and the
 * history comes from a POST whose reply arrives through the handler. onCreateView first adjusts
 * the activity window for the status bar, then inflates the layout. It then finds the views and
 * sends the request in init, and only after that wires the clicks and binds the adapter in SetUI,
 * which needs the views that init found. handleMessage rebuilds maps from a successful reply and
 * binds a new adapter over it.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.Red_Envelope_Adapater;
import com.sec.freshfood.ui.html.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Red_envelope_Activity extends Fragment implements Handler.Callback{

    private View view = null;
    private LinearLayout Red_instructions = null;
    private TextView Red_Number = null;
    private ListView listView = null;
    /**
     * Created with this fragment as its callback, so HttpUtil replies reach handleMessage, where
     * message.what is matched against the flag passed in init.
     */
    private Handler handler = new Handler(this);
    private HttpUtil httpUtil = null;
    /**
     * This list lives as long as the fragment object, not its view. Each successful reply
     * replaces its rows, so a recreated view that requests again shows the same entries once.
     */
    private List<HashMap<String,String>> maps = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.my_red_envelope_activity, null);
        init();
        SetUI();
        return view;
    }

    private void init() {
        Red_instructions = (LinearLayout) view.findViewById(R.id.my_red_instructions);
        Red_Number = (TextView) view.findViewById(R.id.my_red_Number_text);
        listView = (ListView) view.findViewById(R.id.my_red_hestory_listview);
        httpUtil = new HttpUtil(handler);
        JSONObject jso = new JSONObject();
        JSONObject reqBody = new JSONObject();
        try {
            jso.put("page",1);
            jso.put("pageSize",10);
            // Requests page 1 with ten entries, wrapped as {"reqBody":{...}}.
            reqBody.put("reqBody",jso);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtil.startHttpPost(Declare.Production_Service + "/app/activity/redpacket/info",
                HttpUtil.My_Fragment_Reb_boolen,reqBody.toString()
        );
    }

    private void SetUI() {
        Red_instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("红包说明");
            }
        });
        // The stored balance is shown with 元 appended, e.g. 15.5 becomes 15.5元; it is read once
        // per created view and is not changed by the reply.
        Red_Number.setText(LastLoginInfo.Red_balance + "元");
        Red_Number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("红包详情");
            }
        });
       // Binds maps right away, so rows kept from an earlier reply show before the new one
       // arrives.
       listAdd();
    }
    private void listAdd() {
        Red_Envelope_Adapater red_envelope_adapater = new Red_Envelope_Adapater(
                getActivity(),
                maps
        );
        listView.setAdapter(red_envelope_adapater);
    }
    /**
     * Every screen opened from here is the same activity; the title extra is the only thing that
     * differs.
     */
    private void StartActivity(String Activity_Name){
        Intent intent = new Intent(getActivity(), Public_Activity.class);
        intent.putExtra("title",Activity_Name);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == HttpUtil.My_Fragment_Reb_boolen){
            // Only a header resultCode of "0" counts as success; any other reply leaves maps and
            // the list untouched.
            if (MyJSON.GetJSONString(httpUtil.getRespHeader(),"resultCode")
                    .equals("0")
                    ){
                try {
                    String serial = MyJSON.GetJSONString(
                            httpUtil.getRespBody(),
                            "serial"
                    );
                    // Each element of the body's serial array becomes one row, with four string
                    // fields kept under their JSON names.
                    JSONArray array = new JSONArray(serial);
                    // Cleared only after the array has parsed, so a malformed serial value throws
                    // before the old rows are dropped.
                    maps.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String amount = MyJSON.GetJSONString(
                                array.get(i).toString(),
                                "amount"
                        );
                        String createTime = MyJSON.GetJSONString(
                                array.get(i).toString(),
                                "createTime"
                        );
                        String serialType = MyJSON.GetJSONString(
                                array.get(i).toString(),
                                "serialType"
                        );
                        String serialTypeId = MyJSON.GetJSONString(
                                array.get(i).toString(),
                                "serialTypeId"
                        );
                        HashMap<String,String> map = new HashMap<>();
                        map.put("amount", amount);
                        map.put("createTime", createTime);
                        map.put("serialType", serialType);
                        map.put("serialTypeId", serialTypeId);
                        maps.add(map);
                    }
                   listAdd();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns true for all messages, including ones with other what values, so none reach the
        // Handler's own handleMessage.
        return true;
    }


    /**
     * Draws the activity under the status bar and pads its content down by the status bar height.
     * It uses the host activity's window, so the fragment must be attached; calling it from
     * onCreateView meets that.
     */
    public void smoothSwitchScreen(){
        // LOLLIPOP is API 21, so the strict comparison applies this only from API 22 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){

            // 获取要设置window fitSystemWindow 的view
            ViewGroup mContentView = (ViewGroup) getActivity().findViewById(Window.ID_ANDROID_CONTENT);

            // 计算出状态栏的高度
            int statusBarHeight = getResources().getDimensionPixelSize(
                    getResources().getIdentifier("status_bar_height", "dimen", "android")
            );

            // 设置 paddingTop
            mContentView.setPadding(0, statusBarHeight, 0, 0);
            // These flags let the window extend past the screen decor. The padding above keeps
            // content clear of the status bar, and setPadding also resets the left, right and
            // bottom padding to 0.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

    }


}
