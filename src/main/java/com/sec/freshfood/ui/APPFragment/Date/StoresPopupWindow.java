/*
 * Bottom popup for choosing a pickup store. show() sends an authenticated GET tagged with flag 10
 * and opens the popup. onSuccess checks the flag and the response's request code, then
 * setJsonString maps the body to Stores_JSONBean and fills the list through Store_Adapater. An
 * empty store list shows a one-button dialog instead, and its button closes everything through the
 * same path as the title back image. Results go to the OnSelectStoreListener: true with the shop
 * name for an open store, or false with an empty string on backing out, so the listener must be
 * set before show().
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.content.Context;
import android.content.Intent;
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
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class StoresPopupWindow implements OKhttpManager.HttpCallback {
    private Context context = null;
    private LayoutInflater inflater = null;
    private PopupWindow popupWindow = null;
    private View view = null;
    private LinearLayout title = null;
    private ImageView top_image = null;
    private ImageView baidumap = null;
    private TextView title_name = null;
    private ListView listView = null;
    private OnSelectStoreListener onSelectListener;
    private OKhttpManager ok =new OKhttpManager(this);
    private Stores_JSONBean stores_jsonbean = null;
    /**
     * Replaced wholesale by the parsed list in setJsonString. The adapter reads this field on
     * every call, so it reflects the latest response.
     */
    private List<Stores_JSONBean.RespBodyBean.PickselfBean> store_list = new ArrayList<Stores_JSONBean.RespBodyBean.PickselfBean>();
    public StoresPopupWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // The map image is looked up inside the title bar, not the whole layout.
        this.baidumap = (ImageView) title.findViewById(R.id.baidumap_image);
        SetUI();
    }

    private void SetUI() {
        title_name.setText("选择自提门店");
        top_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectListener.RequestString(false,"");
                popupWindow.dismiss();
            }
        });
        baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Public_Activity with a "title" extra and leaves the popup open.
                Intent mIntent = new Intent(context, Public_Activity.class);
                mIntent.putExtra("title", "定位");
                context.startActivity(mIntent);
            }
        });
    }
    public void setOnSelectListener(OnSelectStoreListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    public void show() {
        // Uses doLoginGetAsync, unlike the time popup's plain doGetAsync.
        ok.doLoginGetAsync(context, Declare.Production_Service+"/cxxnewapp/shop/pickself",10);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // The body is parsed twice: once here by JSON_Tool for the request code, and again by Gson
        // in setJsonString.
        JSON_Tool json_tool = new JSON_Tool(info.getRetDetail());
        // Both conditions must hold. A non-zero request code leaves the list unchanged and shows
        // no message.
        if(flag==10&&json_tool.getRequesCode()==0){
            setJsonString(info.getRetDetail());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
    private void setJsonString(String jsonString){
        stores_jsonbean = GsonUtil.GsonToBean(jsonString,Stores_JSONBean.class);
        store_list = stores_jsonbean.getRespBody().getPickself();
        if(store_list.size()<1){
            final CustomDialog dialog = new CustomDialog(context,R.style.customDialog,R.layout.single_dialog);
            dialog.show();
            TextView tvOk = (TextView)dialog.findViewById(R.id.tv_single_ok);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tv_single_content);
            tvContent.setText("自提门店正在装修，给您造成的不便，请谅解");
            tvOk.setText("是");
            tvOk.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // performClick reuses the back-image handler, so the listener gets
                            // false and "" and the popup closes before the dialog itself is
                            // dismissed.
                            top_image.performClick();
                            dialog.dismiss();
                        }
                    });
        }else {
            Store_Adapater a = new Store_Adapater();
            listView.setAdapter(a);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only status 1 counts as open. Any other status shows a toast and reports
                    // nothing to the listener, but the popup still closes below, so the user must
                    // reopen it to pick again.
                    if(store_list.get(position).getStatus()==1){
                        onSelectListener.RequestString(true, store_list.get(position).getShopName());
                    }else {
                        ToastFactory.showShort(context,"门店暂停营业");
                    }
                    popupWindow.dismiss();
                }
            });
        }

    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    class Store_Adapater extends BaseAdapter{
        LayoutInflater in = LayoutInflater.from(context);
        @Override
        public int getCount() {
            return store_list.size();
        }

        @Override
        public Object getItem(int position) {
            return store_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            storesHoulder houlder;
            if(convertView==null){
                convertView = in.inflate(R.layout.select_stores_list_item_activity,null);
                houlder = new storesHoulder();
                houlder.stores_Name = (TextView) convertView.findViewById(R.id.stores_name);
                houlder.stores_Address = (TextView) convertView.findViewById(R.id.stores_address);
                houlder.store_Next = (TextView) convertView.findViewById(R.id.stores_next);
                houlder.stores_Next_Image = (ImageView) convertView.findViewById(R.id.store_next_image);
                convertView.setTag(houlder);
            }else {
                houlder = (storesHoulder) convertView.getTag();
            }
            houlder.stores_Name.setText(store_list.get(position).getShopName());
            // The action label is the same fixed text on every row; only the name and address come
            // from the store data.
            houlder.store_Next.setText("选择");
            houlder.stores_Address.setText(store_list.get(position).getAddress());
            return convertView;
        }
        class storesHoulder{
            TextView stores_Name = null;
            TextView stores_Address = null;
            TextView store_Next = null;
            ImageView stores_Next_Image = null;
        }
    }

}
