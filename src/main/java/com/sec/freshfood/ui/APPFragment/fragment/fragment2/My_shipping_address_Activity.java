/*
 * Lists the user's shipping addresses from the server and lets each one be made the default,
 * edited, deleted or, in selection mode, picked. Requests go through HttpUtil, which is built with
 * this fragment's Handler. Every reply arrives in handleMessage and is dispatched on msg.what:
 * list load, delete, set default, or anything else, which is treated as a failure. The maps list
 * is shared between the response code and Address_Adapater. A reply rewrites maps, then the
 * adapter is notified or replaced. itemnumber and defaultid carry the tapped row index from the
 * click to the matching reply. Adding and editing open Public_Activity, and onResume reloads the
 * list when the user comes back.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_shipping_address_Activity extends Fragment implements Handler.Callback{
    private View view=null;
    private TextView Add_address=null;
    private ImageView not_imageView=null;
    private ListView Address_list=null;
    /**
     * The Handler uses this fragment as its callback, so replies from the HttpUtil built with it
     * are handled in handleMessage on the thread that created the fragment.
     */
    private Handler handler=new Handler(this);
    private HttpUtil httpUtil=null;
    /**
     * Index of the row chosen in the delete dialog. The delete reply removes this index, so maps
     * must keep the same order until that reply arrives.
     */
    private int itemnumber=0;
    private  Address_Adapater adapater=null;
    /**
     * One map of string fields per address row, in server order. Each map always holds an
     * isDefault value that the adapter compares with "true" or "false".
     */
    private List<HashMap<String,String>> maps=new ArrayList<>();
    /**
     * Index of the row whose set-default request is in flight, or -1 when none is. Both the
     * success branch and the failure branch reset it to -1.
     */
    private int defaultid=-1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smoothSwitchScreen();
        view=inflater.inflate(R.layout.my_shipping_address_activity,null);
        init();
        // Created after init and before the first request, so the reply handler finds the views
        // already looked up.
        httpUtil=new HttpUtil(handler);
        SetUI();
        // First load of the list. Its reply goes to the My_Fragment_address_booler branch of
        // handleMessage.
        httpUtil.startHttpGet(Declare.Production_Service + "/app/user/deli", HttpUtil.My_Fragment_address_booler);
        return view;
    }
    private void init(){
        not_imageView=(ImageView)view.findViewById(R.id.my_address_not_address_image);
        Add_address=(TextView) view.findViewById(R.id.my_shipping_address_add_button);
        Address_list=(ListView) view.findViewById(R.id.my_address_list);

    }
    private void SetUI(){
        Add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("新增地址");
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // httpUtil is null until onCreateView has run. On first display, onResume follows
        // onCreateView and asks for the list a second time. Each reply clears maps before
        // refilling it, so rows are not doubled.
        if (httpUtil!=null) {
            // Empties the rows and redraws, so stale addresses are not shown while the new list
            // loads.
            maps.clear();
            if (adapater != null) {
                adapater.notifyDataSetChanged();
            }
            httpUtil.startHttpGet(Declare.Production_Service + "/app/user/deli", HttpUtil.My_Fragment_address_booler);
        }
    }
    /**
     * Opens Public_Activity with the given text as the "title" extra. The calls here use it for
     * adding and for editing an address.
     */
    private void StartActivity(String Activity_Name){
        Intent intent=new Intent(getActivity(), Public_Activity.class);
        intent.putExtra("title",Activity_Name);
        startActivity(intent);
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Delete reply: on result code 0 the row saved in itemnumber is removed locally instead of
        // reloading the whole list.
        if (msg.what == HttpUtil.Delete_address_boolen) {
            if (httpUtil.getResultCode() == 0) {
                    maps.remove(itemnumber);
                if (adapater != null) {
                    adapater.notifyDataSetChanged();
                }
            } else {
                // On failure the row stays, and the message from the response header is shown.
                ToastFactory.showShort(getActivity(), httpUtil.getRespHeaderMessage());
            }
        } else if (msg.what == HttpUtil.My_Fragment_address_booler) {
            // count and list come from the body, while resultCode comes from the header. The list
            // is rebuilt only when resultCode is 0 and count is above 0; otherwise maps stays
            // empty and the no-address image shows.
            int count = MyJSON.GetJSOnInteger(httpUtil.getRespBody(), "count");
            String lists = MyJSON.GetJSONString(httpUtil.getRespBody(), "list");
            String RespHeader = httpUtil.getRespHeader();
            int resultCode = MyJSON.GetJSOnInteger(RespHeader, "resultCode");
            maps.clear();
            if (resultCode == 0 && count>0) {
                not_imageView.setVisibility(View.GONE);
                Address_list.setVisibility(View.VISIBLE);
                try {
                    JSONArray array = new JSONArray(lists);
                    // The server can report a positive count with an empty array. In that case the
                    // no-address image is shown again even though the list stays visible.
                    if (array.length() < 1) {
                        not_imageView.setVisibility(View.VISIBLE);
                    } else {
                        not_imageView.setVisibility(View.GONE);
                    }
                    // Each element is turned back into text and read field by field through
                    // MyJSON. consignAddr is a nested object read as a string, then parsed again
                    // for prov, city, county and addr.
                    for (int i = 0; i < array.length(); i++) {
                        String consignAddr =MyJSON.GetJSONString(array.get(i).toString(), "consignAddr");
                        String city = MyJSON.GetJSONString(consignAddr, "city");
                        String county = MyJSON.GetJSONString(consignAddr, "county");
                        String addr = MyJSON.GetJSONString(consignAddr, "addr");
                        String prov = MyJSON.GetJSONString(consignAddr, "prov");
                        String consignCity = MyJSON.GetJSONString(array.get(i).toString(), "consignCity");
                        String consignCounty = MyJSON.GetJSONString(array.get(i).toString(), "consignCounty");
                        String consignIdno = MyJSON.GetJSONString(array.get(i).toString(), "consignIdno");
                        String consignName = MyJSON.GetJSONString(array.get(i).toString(), "consignName");
                        String consignProvince = MyJSON.GetJSONString(array.get(i).toString(), "consignProvince");
                        String consignTel = MyJSON.GetJSONString(array.get(i).toString(), "consignTel");
                        String id = MyJSON.GetJSONString(array.get(i).toString(), "id");
                        String isDefault = MyJSON.GetJSONString(array.get(i).toString(), "isDefault");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("consignAddr", prov + "  " + city + "   "
                        + county + "   "
                        + addr + "   ");
                        map.put("prov",prov);
                        map.put("city",city);
                        map.put("county",county);
                        map.put("addr",addr);
                        map.put("consignName", consignName);
                        map.put("consignTel", consignTel);
                        map.put("isDefault", isDefault);
                        map.put("consignCity", consignCity);
                        map.put("consignIdno", consignIdno);
                        map.put("consignCounty", consignCounty);
                        map.put("consignProvince", consignProvince);
                        map.put("isDefault", isDefault);
                        map.put("id",id);
                        maps.add(map);
                    }
                    // A new adapter is attached after each successful load. The delete, default
                    // and failure branches only notify the adapter that exists.
                    adapater=new Address_Adapater();
                    Address_list.setAdapter(adapater);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // maps was already cleared above, so this redraw empties any list still on screen.
                not_imageView.setVisibility(View.VISIBLE);
                if (adapater != null) {
                    adapater.notifyDataSetChanged();
                }
            }
        }else if (msg.what==HttpUtil.My_Fragment_address_default_address){
            // Success requires result code 0 and this exact result message. Every row's isDefault
            // is then rewritten: only the row at defaultid becomes "true". That row's addr, name,
            // phone and id are copied into the Declare selection fields, so it also becomes the
            // selected address.
            if (httpUtil.getResultCode()==0 && httpUtil.getResultMessage().equals("正确执行")){
                if (adapater!=null) {
                    for (int i = 0; i < maps.size(); i++) {
                        maps.get(i).remove("isDefault");
                        if (i == defaultid) {
                            maps.get(i).put("isDefault", "true");
                            Declare.Select_address=maps.get(i).get("addr");
                            Declare.Select_address_name=maps.get(i).get("consignName");
                            Declare.Select_address_phone=maps.get(i).get("consignTel");
                            Declare.Select_address_id=maps.get(i).get("id");
                        } else {
                            maps.get(i).put("isDefault", "false");
                        }
                    }
                    adapater.notifyDataSetChanged();
                    defaultid=-1;
                }
            }
        }else{
            // Any other message counts as a failed request. A pending default change is reported
            // and cleared. The redraw rebinds every checkbox from maps, which undoes a checkbox
            // the user had just toggled.
            if (defaultid>=0){
                ToastFactory.showShort(getContext(),"修改失败");
                defaultid=-1;
            }
            if (adapater != null) {
                adapater.notifyDataSetChanged();
            }
        }
        return true;
    }
    /**
     * Reads maps directly, so it shows whatever the reply handlers last wrote. Item ids are the
     * row positions.
     */
    class Address_Adapater extends BaseAdapter{
        @Override
        public int getCount() {
            return maps.size();
        }

        @Override
        public Object getItem(int position) {
            return maps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        class Address_Adapater_Houlder{
            LinearLayout ll=null;
         TextView address_name=null;
         TextView name=null;
         TextView  phone=null;
        RelativeLayout Modify_address=null;
        RelativeLayout delect_image=null;
            CheckBox Default_address_Image=null;
        }
        /**
         * Taken from the activity when the adapter is constructed. Construction happens only in
         * handleMessage, while the fragment is attached.
         */
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        public Address_Adapater( ) {

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Address_Adapater_Houlder houlder;
            // Views are looked up once per inflated row and cached in its tag. Rows are recycled,
            // so every listener below is set again on each bind to capture the current position.
            if (convertView==null){
                houlder=new Address_Adapater_Houlder();
                convertView=inflater.inflate(R.layout.shipping_address_list_item,null);
                houlder.ll=(LinearLayout)convertView.findViewById(R.id.shipping_address_list_item_ll);
                houlder.address_name=(TextView) convertView.findViewById(R.id.shipping_address_list_item_addressName_text);
                houlder.Modify_address=(RelativeLayout)convertView.findViewById(R.id.shipping_address_list_item_modify_address_Image);
                houlder.delect_image=(RelativeLayout)convertView.findViewById(R.id.delect_shipping_address);
                houlder.name=(TextView) convertView.findViewById(R.id.shipping_address_list_item_name_text);
                houlder.phone=(TextView) convertView.findViewById(R.id.shipping_address_list_item_phone_text);
                houlder.Default_address_Image=(CheckBox) convertView.findViewById(R.id.shipping_address_list_item_default_address);
                convertView.setTag(houlder);
            }else{
                houlder=(Address_Adapater_Houlder) convertView.getTag();
            }
            final Address_Adapater_Houlder finalhoulder = houlder;
            // The checkbox is set from the stored string on every bind, not from its own last
            // state.
            if (maps.get(position).get("isDefault").equals("true")){
              houlder.Default_address_Image.setChecked(true);
            }else{
                houlder.Default_address_Image.setChecked(false);
            }
            // The CheckBox toggles itself before this runs. For a non-default row, the index is
            // saved and an empty POST goes to /app/user/deli/def/{id}, and the reply fixes the
            // checkbox. For the default row, setOnClickListener has already made the box
            // clickable, so setChecked(isClickable()) checks it again and cancels the toggle.
            houlder.Default_address_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maps.get(position).get("isDefault").equals("false")){
                        defaultid=position;
                        httpUtil.startHttpPost(Declare.Production_Service+"/app/user/deli/def"+"/"
                        +maps.get(position).get("id"),HttpUtil.My_Fragment_address_default_address,"");
                    }else{
                        finalhoulder.Default_address_Image.setChecked(finalhoulder.Default_address_Image.isClickable());
                    }
                }
            });
            // Display text joins the parts with single spaces, for example "P C D 12 Main St" for
            // prov P, city C, county D and addr 12 Main St.
            houlder.address_name.setText(maps.get(position).get("prov")+" "+
                    maps.get(position).get("city")+" "+
                    maps.get(position).get("county")+" "+
                    maps.get(position).get("addr"));
            houlder.name.setText(maps.get(position).get("consignName"));
            houlder.phone.setText(maps.get(position).get("consignTel"));
            // The edit screen gets the row through the static Declare.Modify_AddressJsonString,
            // not through the Intent. Addres_Text joins prov, city and county with dashes, for
            // example "P-C-D". If the position is out of range, an empty JSON object is still
            // stored and the screen still opens.
            houlder.Modify_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jso=new JSONObject();
                    if (position<maps.size()){
                        try {
                            jso.put("prov",maps.get(position).get("prov"));
                            jso.put("city",maps.get(position).get("city"));
                            jso.put("county",maps.get(position).get("county"));
                            jso.put("addr",maps.get(position).get("addr"));
                            jso.put("Addres_Text",maps.get(position).get("prov")+"-"+maps.get(position).get("city")+"-"+maps.get(position).get("county"));
                            jso.put("consignName",maps.get(position).get("consignName"));
                            jso.put("consignTel",maps.get(position).get("consignTel"));
                            jso.put("id",maps.get(position).get("id"));
                            jso.put("isDefault",maps.get(position).get("isDefault"));
                            jso.put("consignCity",maps.get(position).get("consignCity"));
                            jso.put("consignCounty",maps.get(position).get("consignCounty"));
                            jso.put("consignIdno",maps.get(position).get("consignIdno"));
                            jso.put("consignProvince",maps.get(position).get("consignProvince"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Declare.Modify_AddressJsonString=jso.toString();
                    StartActivity("修改收货地址");
                }
            });
            // Selection mode applies only when Declare.listItemClick is true at bind time. A tap
            // copies the row into the Declare selection fields, turns selection mode off and
            // closes the host activity.
            if (Declare.listItemClick) {
                houlder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Declare.Select_address = maps.get(position).get("addr");
                        Declare.Select_address_name = maps.get(position).get("consignName");
                        Declare.Select_address_phone = maps.get(position).get("consignTel");
                        Declare.Select_address_id = maps.get(position).get("id");
                        Declare.listItemClick=false;
                        getActivity().finish();
                    }
                });
            }
            houlder.delect_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded when the dialog opens. Cancel leaves it set but sends no request.
                    itemnumber=position;
                    final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog,
                            R.layout.dialog);
                    dialog.show();
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
                    TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                    tvContent.setText("您是否要删除该地址？");
                    tvOk.setText("是");
                    tvCancel.setText("否");
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The default address cannot be deleted, so a toast is shown instead.
                            // Otherwise a DELETE goes to /app/user/deli/{id}, and its reply
                            // removes row itemnumber. The dialog is dismissed in both cases.
                            if (maps.get(position).get("isDefault").equals("true")){
                                ToastFactory.showShort(getActivity(),"无法删除默认地址");
                            }else {
                                httpUtil.startHttpDelete(Declare.Production_Service + "/app/user/deli/" + maps.get(position).get("id"), HttpUtil.Delete_address_boolen, "");
                            }
                            dialog.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            return convertView;
        }
    }
    /**
     * Same window setup as in the coupons screen: on API levels above LOLLIPOP, the content root
     * gets top padding equal to the status bar height while the window may draw behind the status
     * bar. It runs before inflating and needs an attached activity.
     */
    public void smoothSwitchScreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) (getActivity()).findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

}
