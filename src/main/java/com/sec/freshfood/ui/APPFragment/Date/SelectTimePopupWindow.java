/*
 * Shows a bottom popup that lists delivery time slots fetched from the server each time show() is
 * called. show() sends an asynchronous GET tagged with flag 10 and opens the popup straight away.
 * onSuccess passes the body for that flag to setJsonString, which rebuilds time_list and binds a
 * Select_time_Adapater to the list. A row tap or the title image reports the outcome through the
 * OnSelectStoreListener and closes the popup, so setOnSelectListener must be called before the
 * user can tap either.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.OKhttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectTimePopupWindow implements OKhttpManager.HttpCallback {
    private Context context = null;
    private LayoutInflater inflater = null;
    private PopupWindow popupWindow = null;
    private View view = null;
    private LinearLayout title = null;
    private ImageView top_image = null;
    private TextView title_name = null;
    private TextView not_text = null;
    private ListView listView = null;
    private OnSelectStoreListener onSelectListener;
    private OKhttpManager ok =new OKhttpManager(this);
    /**
     * Backing data for the adapter. It is cleared and refilled on every successful parse, and the
     * adapter reads the field directly instead of keeping a copy.
     */
    private List<String> time_list = new ArrayList<String>();
    public SelectTimePopupWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Reuses the stores_activity layout; the title bar, list and empty-message views are
        // looked up from it below.
        view = inflater.inflate(R.layout.stores_activity, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        this.title = (LinearLayout) view.findViewById(R.id.stores_title_layout);
        this.top_image = (ImageView) title.findViewById(R.id.title_activity_top_image);
        this.title_name = (TextView) title.findViewById(R.id.title_activity_title);
        this.listView = (ListView) view.findViewById(R.id.stores_list);
        this.not_text = (TextView) view.findViewById(R.id.store_activity_not_include);
        SetUI();
    }
    private void SetUI() {
        title_name.setText("选择配送时间");
        top_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false with an empty string tells the listener that the user backed out without
                // choosing a time.
                onSelectListener.RequestString(false,"");
                popupWindow.dismiss();
            }
        });
    }
    public void setOnSelectListener(OnSelectStoreListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    public void show() {
        // The request starts before the popup opens, so the popup shows the previous list, or an
        // empty one, until the response arrives. Flag 10 ties the response to the branch in
        // onSuccess.
        ok.doGetAsync(context, Declare.Production_Service + "/app/cxxbusi/setDelivTime/10031/2",10);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Only the response to show()'s request is handled; any other flag is ignored.
        if(flag==10){
            setJsonString(info.getRetDetail());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
    private void setJsonString(String jsonString){
        try {
            // The clear comes after the array parses. If the body is not a JSON array,
            // JSONException skips the clear, and time_list keeps whatever the previous call left,
            // which is nothing on the first call.
            JSONArray mArray = new JSONArray(jsonString);
            time_list.clear();
            // The fixed next-day entry always sits at position 0, ahead of the server's slots.
            time_list.add("次日送达");
            for(int i =0;i<mArray.length();i++){
                // Keys carry a 1-based suffix that matches the element's position: element 0 is
                // read with "delivTimeStart1"/"delivTimeEnd1", and element 1 with suffix 2. Two
                // elements holding 08:00–10:00 and 14:00–16:00 give [next-day label,
                // "08:00-10:00", "14:00-16:00"].
                String start = JSON_Tool.GetJsonString(mArray.get(i).toString(),"delivTimeStart"+(i+1));
                String end = JSON_Tool.GetJsonString(mArray.get(i).toString(),"delivTimeEnd"+(i+1));
                time_list.add(start+"-"+end);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(time_list.size()<1){
            not_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            not_text.setText("对不起，您错过了配送时间");
        }else{
            not_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter is set on each response. Because it reads time_list live, its rows
            // match the list just built.
            final Select_time_Adapater adapter = new Select_time_Adapater();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes time_list directly, so tapping the first row returns the
                    // next-day label.
                    onSelectListener.RequestString(true,time_list.get(position));
                    popupWindow.dismiss();
                }
            });
        }

    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    class Select_time_Adapater extends BaseAdapter {
        LayoutInflater in = LayoutInflater.from(context);
        @Override
        public int getCount() {
            return time_list.size();
        }

        @Override
        public Object getItem(int position) {
            return time_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TimeHoulder houlder;
            // A recycled row already carries its TimeHoulder in its tag, so findViewById runs only
            // when a row is first inflated.
            if(convertView==null){
                convertView = in.inflate(R.layout.select_time_list_item,null);
                houlder = new TimeHoulder();
                houlder.tv_time = (TextView) convertView.findViewById(R.id.tv_select_time);
                convertView.setTag(houlder);
            }else{
                houlder = (TimeHoulder) convertView.getTag();
            }
            houlder.tv_time.setText(time_list.get(position));
            return convertView;
        }
        class TimeHoulder{
            TextView tv_time = null;
        }
    }

}
