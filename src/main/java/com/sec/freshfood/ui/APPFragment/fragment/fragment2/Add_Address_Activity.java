/*
 * Adds a new delivery address or edits an existing one, and posts it to the server. When the
 * "type" argument is "Modify", SetUI fills the form and the region ids from
 * Declare.Modify_AddressJsonString and sets oper_type to 1. Tapping the region row opens a web
 * page in DroidHtmlActivity2, and its choice comes back through Declare.Select_Addrss_Json, which
 * onResume reads and then clears. The confirm button validates the form, and ShowText
 * Base64-encodes the entries and posts a JSON body through HttpUtil. The reply reaches
 * handleMessage through the shared Handler, which closes the host activity on success.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.model.entity.hometown_dialog.CityPicker;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.html.DroidHtmlActivity2;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我页面的新增/修改地址页面
 *
 */
public class Add_Address_Activity extends Fragment implements  Handler.Callback
{
    /**
     * 最底层View
     */
    private View view = null;
    /**
     * 姓名编辑框
     */
    private EditText Name_Edit = null;
    /**
     * 手机编辑框
     */
    private EditText Phone_Edit = null;
    /**
     * 街道号编辑框
     */
    private EditText Address_Edit = null;
    /**
     * 选择城市点击区域
     */
    private LinearLayout city_LL = null;
    /**
     * 默认地址CheckBox
     */
    private CheckBox Default_Rb = null;
    /**
     * 新增、修改地址按钮
     */
    private TextView Add_Address_Button = null;

    /**
     * 选择地址后方的图标
     */
        private ImageView Select_Address_Image = null; //未用到

    /**
     * 选择地址后显示的文本
     */
    private TextView Addres_Text = null;
    private EditText community_edit = null;

    /**
     * Province, city and county ids sent with the request. They are filled from the web picker's
     * reply or from the address being edited, and are sent empty if neither has run.
     */
    private String consignCity = "";
    private String consignCounty = "";
    private String consignIdno = "";
    private String consignProvince = "";
    /**
     * Server id of the address being edited; it stays empty when a new address is added.
     */
    private String AddressId = "";

    private CityPicker cityPicker;
    private CityPicker.Builder builder;

    /**
     * Created with this fragment as its callback, so the replies HttpUtil sends through it are
     * delivered to handleMessage.
     */
    private Handler handler = new Handler(this);
    private HttpUtil httpUtil = null;
    /**
     * Sent as oper_type. It is 0 for a new address and is set to 1 once an existing address has
     * been loaded for editing.
     */
    private int oper_type = 0;
    /**
     * Value sent as isdefault. SetUI and the CheckBox change listener keep it in step with the
     * box.
     */
    private boolean Default_address = false;

    /**
     * Names of the chosen province, city and district, and their joined display text.
     */
    private String provinceName, cityName, districtName, homwtownStr;
    private String provinceID, cityID, districtID;

    /**
     * 调用WebView 获取地址信息的View   SelecCityListener
     */
    private android.view.View.OnClickListener SelecCityListener = new android.view.View.OnClickListener()  {
        @Override
        public void onClick(View v) {
            // The web page does not return its choice as an activity result. It leaves JSON in
            // Declare.Select_Addrss_Json, which onResume picks up when this page comes back to the
            // front.
            Intent it = new Intent(getActivity(), DroidHtmlActivity2.class);
            String url = Declare.Production_Service + "/pages/busi/select-addr.html";
            Bundle b=new Bundle();
            b.putString("url", url);
            b.putString("countrol", "true");
            it.putExtras(b);
            startActivity(it);
        }
    };

    /**
     * HttpUtil is built before init because the confirm button wired in SetUI posts through it.
     * The layout is inflated with no parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //inflate()方法是查找res/layout下对应android布局xml文档的方法
        view = inflater.inflate(R.layout.add_goods_address_activity,null);
        //初始化
        httpUtil = new HttpUtil(handler);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //地址选择页面返回的省市县json串
        if(Declare.Select_Addrss_Json.length() > 0){
            Log.d("cxxtest", "执行了onResume"+Declare.Select_Addrss_Json);
            //网络返回的省市县id
            consignProvince = MyJSON.GetJSONString(Declare.Select_Addrss_Json, "provId");
            consignCity = MyJSON.GetJSONString(Declare.Select_Addrss_Json, "cityId");
            consignCounty = MyJSON.GetJSONString(Declare.Select_Addrss_Json, "countryId");
            //网络返回的省市县name
            provinceName = MyJSON.GetJSONString(Declare.Select_Addrss_Json, "provName");
            cityName = MyJSON.GetJSONString(Declare.Select_Addrss_Json, "cityName");
            districtName= MyJSON.GetJSONString(Declare.Select_Addrss_Json, "countryName");
            // Example: provName "A", cityName "B" and countryName "C" are shown as "A-B-C". The
            // JSON is cleared just after this, so a later resume with no new choice keeps the
            // current values.
            homwtownStr = provinceName + "-" + cityName + "-" + districtName;
            //TextView显示省市县
            Addres_Text.setText(homwtownStr);
            //清空已处理的json串
            Declare.Select_Addrss_Json = "";
        }
    }

    /**
     * 查找布局中的控件
     */
    private void init(){
        Name_Edit = (EditText)view.findViewById(R.id.add_goods_address_activity_Name_Edit);

        //手机号号码输入框
        Phone_Edit = (EditText)view.findViewById(R.id.add_goods_address_activity_Phone_Edit);

        //门牌号，手动输入框
        Address_Edit = (EditText)view.findViewById(R.id.add_goods_address_activity_Address_Edit);

        //选择按钮图标
        Select_Address_Image = (ImageView)view.findViewById(R.id.add_goods_address_activity_City_Address_Image);

        //默认地址单选按钮
        Default_Rb = (CheckBox)view.findViewById(R.id.add_goods_address_activity_Default_Rb);

        //显示所选省市区的文本
        Addres_Text = (TextView)view.findViewById(R.id.add_goods_address_activity_City_Address_Text);

        //点击该按钮把地址和收件人一起上传到服务器并保存
        Add_Address_Button = (TextView)view.findViewById(R.id.add_goods_address_activity_Add_Address_Button);

        community_edit = (EditText)view.findViewById(R.id.add_goods_address_activity_Address_Text);

        //选择地址的点击区域
        city_LL = (LinearLayout)view.findViewById(R.id.add_goods_address_activity_Address_ll);

        // SetUI runs last because it reads and wires every view found above.
        SetUI();
    }



    /**
     * 设置UI的具体效果
     */
    private void SetUI(){
        //若是修改页面带上来的数据
        if(((String) getArguments().get("type")).equals("Modify") && Declare.Modify_AddressJsonString.length() > 0){
            //修改数据
            Name_Edit.setText(MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignName"));
            // This block runs only when the "type" argument is "Modify" and the edit JSON is not
            // empty. Otherwise every field keeps its empty default and oper_type stays 0.
            Phone_Edit.setText(MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignTel"));
            Address_Edit.setText(MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "addr"));
            // The region text is read from the key "Addres_Text" of the stored JSON, not rebuilt
            // from the ids read below.
            Addres_Text.setText(MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "Addres_Text"));
            Default_Rb.setChecked(MyJSON.GetBoolenJSON(Declare.Modify_AddressJsonString,"isDefault"));
            // setChecked runs before the change listener is attached further down, so the loaded
            // state has to be copied into the flag here.
            Default_address = Default_Rb.isChecked();

            consignCity = MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignCity");
            consignCounty = MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignCounty");
            consignIdno = MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignIdno");
            consignProvince = MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "consignProvince");
            // With this id and oper_type 1, the request changes the stored address instead of
            // adding a new one.
            AddressId = MyJSON.GetJSONString(Declare.Modify_AddressJsonString, "id");
            oper_type = 1;
        }
        //点击地址栏跳转到地址选择页面
        city_LL.setOnClickListener(SelecCityListener);

        //点击确认按钮以后校验并提交
        Add_Address_Button.setOnClickListener(new android.view.View.OnClickListener() {
            // The checks run in order and stop at the first failure, which shows its own toast.
            // ShowText runs only when the name, phone, region text and house number all pass.
            @Override
            public void onClick(View v)
            {
                //姓名不能为空
                if(Name_Edit.getText().length() <= 0) {
                    ToastFactory.showShort(Add_Address_Activity.this.getActivity(), "请填写姓名！");
                }
                //判断是不是手机号码
                else if(!OtherUtils.isMobilePhone(Phone_Edit.getText().toString())){
                    ToastFactory.showShort(Add_Address_Activity.this.getActivity(), "请输入正确的手机号码！");
                }
                //地址不能为空
                else if(Addres_Text.getText().length() <= 0) {
                    ToastFactory.showShort(Add_Address_Activity.this.getActivity(), "请选择地址！");
                }
                else if(Address_Edit.getText().length() <= 0) {
                    ToastFactory.showShort(Add_Address_Activity.this.getActivity(), "请输入门牌号！");
                }
                else {
                    //把填入的数据上传到服务器
                    ShowText();
                }
            }
        });

        Default_Rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After the loaded value, only this listener updates Default_address; the request
                // sends this flag, not the CheckBox state.
                Default_address = isChecked;
            }
        });
    }



    /**
     * 获取用户选择的城市相关信息
     */
    private void Get_AddrressMyUtil(){
        // Builds a wheel picker that opens on the current province, city and district names. A
        // selection replaces those names and the region text, and stores the codes in provinceID,
        // cityID and districtID.
        builder = new CityPicker.Builder(getContext());
        cityPicker = builder.textSize(15)
                .title("家乡选择")
                .titleTextColor("#333333")
                .titleBackgroundColor("#ffffff")//TitleBg
                .confirTextColor("#F1A617")
                .cancelTextColor("#999999")
                .province(provinceName)
                .city(cityName)
                .district(districtName)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(false)//省份滚轮是否循环滚动
                .cityCyclic(false)//城市滚轮是否循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .visibleItemsCount(5)
                .itemPadding(10)
                .build();
        cityPicker.show();
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            // citySelected holds the three names at indexes 0 to 2 and their codes at indexes 3 to
            // 5, and they are read in that order below.
            @Override
            public void onSelected(String... citySelected) {
                //省份
                provinceName = citySelected[0];
                //城市
                cityName = citySelected[1];
                //地区
                districtName = citySelected[2];
                //省份代码
                provinceID = citySelected[3];
                //城市代码
                cityID = citySelected[4];
                //区县代码
                districtID = citySelected[5];

                // Example: the selection "A", "B", "C" is shown as "A-B-C".
                homwtownStr = provinceName+ "-" + cityName + "-" + districtName;
                Addres_Text.setText(homwtownStr);
            }
        });
    }



    /**
     * 把收件人和地址等填写的信息都保存并上传到服务器
     */
    private void ShowText()
    {
        // The name, phone and house number are each Base64-encoded from their bytes in the
        // platform's default charset before they are sent.
        String consignName = Base64.encodeToString(Name_Edit.getText().toString().getBytes(), Base64.DEFAULT);
        String consignTel = Base64.encodeToString(Phone_Edit.getText().toString().getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT ends its output with a line break, and cutting at the first break removes
        // it. An 11-digit number is 11 bytes and encodes to 16 characters plus the break, so it is
        // sent as those 16 characters.
        consignTel = consignTel.substring(0, consignTel.indexOf("\n"));
        String consignAddr = Base64.encodeToString(Address_Edit.getText().toString().getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT 每76个字符换行，去掉全部换行符
        consignAddr = consignAddr.replace("\n", "");
        // The body sent has the shape {"reqBody":{"oper_type":…,"isdefault":…,"delivery":{…}}},
        // with the address fields inside delivery.
        JSONObject reqBody = new JSONObject();

        JSONObject jso = new JSONObject();
        JSONObject delivery = new JSONObject();

        // A second round of checks on the encoded values. The first failure shows a toast and
        // nothing is posted.
        if (consignName.length() < 1) {
            Toast.makeText(getContext(), "请输入收货人姓名", Toast.LENGTH_SHORT).show();
        }
        else if (consignTel.length() < 1) {
            Toast.makeText(getContext(), "请输入收货人电话", Toast.LENGTH_SHORT).show();
        }
        else if(Addres_Text.getText().equals("点击选择")){
            Toast.makeText(getContext(), "请选择省市区地址", Toast.LENGTH_SHORT).show();
        }
        else if(consignAddr.length() < 1){
            Toast.makeText(getContext(), "请输入详细的收货地址", Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                //组装收货地址信息
                delivery.put("consignName", consignName);
                delivery.put("consignIdno", "");
                delivery.put("consignTel", consignTel);
                delivery.put("consignProvince", consignProvince);
                delivery.put("consignCity", consignCity);
                delivery.put("consignCounty", consignCounty);
                delivery.put("consignAddr", consignAddr);
                // Empty for a new address; the stored id when editing.
                delivery.put("id", AddressId);

                jso.put("oper_type", oper_type);
                jso.put("isdefault", Default_address);
                jso.put("delivery", delivery);
                reqBody.put("reqBody", jso);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // Declare.Select_address is cleared each time a request is sent.
            Declare.Select_address = "";
            //把相关的信息上传到服务器
            httpUtil.startHttpPost(Declare.Production_Service+"/app/user/deli", HttpUtil.My_Fragment_address_AorM_boolen, reqBody.toString());
        }
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Only the add or modify reply is handled, and only while the page is shown; any other
        // message is still reported as handled.
        if (msg.what ==  HttpUtil.My_Fragment_address_AorM_boolen && isAdded()) {
            // A result code of 0 means success, and finishing the host activity leaves this page.
            // Any other code shows the server's message if there is one, or else a general retry
            // notice.
            if (httpUtil.getResultCode() == 0) {
                getActivity().finish();
            } else {
                //有返回的提示信息就显示，否则显示通用提示
                if (httpUtil.getRespHeaderMessage().length() > 0) {
                    ToastFactory.showShort(getContext(), ""+httpUtil.getRespHeaderMessage());
                } else {
                    ToastFactory.showShort(getContext(), "网络开个了个小差，请稍后再试~");
                }
            }
        }
        return true;
    }
}
