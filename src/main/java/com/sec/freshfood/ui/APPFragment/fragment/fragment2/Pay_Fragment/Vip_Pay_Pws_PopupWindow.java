/*
 * Shows a popup where the user enters a six-digit payment password for the order in
 * Declare.subsId, then verifies the password and pays in two chained requests. When the input
 * reaches six characters, both request bodies are built from the encoded password and the first is
 * posted to /app/ucard/psw. On a zero result code, the shared handler then posts the stored pay
 * request. When that succeeds, the popup closes and a Vip_psw2_boolen message goes to the handler
 * the caller passed in. The popup is shown at the end of construction, so creating an instance
 * displays it.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.MD5Util;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vip_Pay_Pws_PopupWindow   {
    private PopupWindow mPopupWindow;// 需要设置POPUPWINDOW的宽度和高度
    private View popupView=null;
    private LayoutInflater inflater=null;
    private LinearLayout title=null;
    private LinearLayout linearLayout=null;
    private LinearLayout linearLayout2=null;
    private ImageView top=null;
    private ImageView lod_image=null;
    private TextView title_Text=null;
    private TextView all_money=null;//所需支付的金额
    private EditText editText=null;//密码
    private GridView gridview=null;//数字键盘
    private Context context=null;
    private List<String> list=new ArrayList<>();
    private AnimationDrawable animationDrawable;
    private String All_Money="";
    private String psws="";
    /**
     * Body of the password check request, built in onTextChanged.
     */
    private String httpstring;
    /**
     * Pay request prepared alongside the password check. It stays null until six digits are
     * entered, and the handler checks for that before posting it.
     */
    private JSONObject httpStringReq = null;
    /**
     * Handles replies for both chained requests; each reply first hides and stops the loading
     * animation.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            lod_image.setVisibility(View.GONE);
            animationDrawable.stop();
            if(msg.what== HttpUtil.Vip_psw_boolen){
                if(httpUtil.getResultCode()==0){
                    if (httpStringReq != null) {
                        httpUtil.startHttpPost(Declare.Production_Service + "/app/busi/subs/pay", HttpUtil.Vip_psw2_boolen, httpStringReq.toString());
                    } else {
                        ToastFactory.showShort(context, "支付异常");
                    }
                }else{
                    // A non-zero result shows the server's message and leaves the popup open.
                    ToastFactory.showShort(context,httpUtil.getResultMessage());
                }
            }else if(msg.what==HttpUtil.Vip_psw2_boolen){
                if(httpUtil.getResultCode()==0){
                    // Only a successful pay reply closes the popup and notifies Tophandler, so
                    // Tophandler must be non-null by then.
                    mPopupWindow.dismiss();
                    Message message=new Message();
                    message.what=HttpUtil.Vip_psw2_boolen;
                    Tophandler.sendMessage(message);
                }else{
                    ToastFactory.showShort(context,httpUtil.getResultMessage());
                }
            }
            return false;
        }
    });
    /**
     * Built in a field initializer after handler, so it posts its replies to that handler.
     */
    private HttpUtil httpUtil=new HttpUtil(handler);
    private Handler Tophandler=null;
    public Vip_Pay_Pws_PopupWindow(Context context,String All_money,Handler Tophandler) {
        this.All_Money=All_money;
        this.context=context;
        this.Tophandler=Tophandler;
        inflater=LayoutInflater.from(context);
        popupView= inflater.inflate(R.layout.vip_psw_window_activity,null);
        // 宽度铺满，高度设置为LayoutParams.WRAP_CONTENT
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable (last constructor argument) and is also dismissed by touches
        // outside it.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        init();
    }
    private void init(){
        title=(LinearLayout) popupView.findViewById(R.id.vip_psw_title);
        top=(ImageView) title.findViewById(R.id.title_activity_top_image);
        title_Text=(TextView)title.findViewById(R.id.title_activity_title);
        all_money=(TextView)popupView.findViewById(R.id.vip_psw_window_activity_money_text);
        editText=(EditText)popupView.findViewById(R.id.vip_psw_window_activity_money_edit);
        linearLayout=(LinearLayout)popupView.findViewById(R.id.vip_psw_ll);
        linearLayout2=(LinearLayout)popupView.findViewById(R.id.vip_pswll2);
        lod_image = (ImageView) popupView.findViewById(R.id.vip_psw_lod_image);
        // The loading animation comes from lode_anim and stays hidden until a request is sent.
        lod_image.setVisibility(View.GONE);
        lod_image.setImageResource(R.drawable.lode_anim);
        animationDrawable = (AnimationDrawable) lod_image.getDrawable();
        Set_UI();
    }
    private void Set_UI (){
        top.setImageResource(R.drawable.close_iamge);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // An empty click listener makes the inner panel consume taps, so they do not reach the
        // outer layout, whose click dismisses the popup.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        title_Text.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true6);
        title_Text.setText("请输入支付密码");
        all_money.setText(All_Money);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the text becomes six characters long, so deleting and retyping
                // the last digit sends the requests again.
                if(editText.getText().length() == 6){
                    lod_image.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    JSONObject jsonObject=new JSONObject();
                    JSONObject reqBody=new JSONObject();
                    // The password is passed through MD5Util.getMD5Code and Base64-encoded with
                    // DEFAULT flags, which end the output with a newline. The next line keeps only
                    // the text before the first newline.
                    psws = Base64.encodeToString(MD5Util.getMD5Code(editText.getText().toString()).getBytes(), Base64.DEFAULT);
                    psws = psws .substring(0,psws.indexOf("\n")) ;
                    try {
                        jsonObject.put("psw",psws);
                        reqBody.put("reqBody",jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    httpstring=reqBody.toString();
                    // The pay request carries channel 3, pay type 9, the single current order id
                    // and the same encoded password.
                    httpStringReq = new JSONObject();
                    JSONObject reqHeader = null;
                    JSONObject reqBody2 = null;
                    try {
                         reqHeader = new JSONObject();
                         reqBody2 = new JSONObject();
                        //channel 3
                        reqHeader.put("channel", "3");
                        reqBody2.put("payType", "9");
                        JSONArray array = new JSONArray();
                        array.put(Declare.subsId);
                        reqBody2.put("subsIds", array);
                        reqBody2.put("pwd",psws);
                        httpStringReq.put("reqHeader",reqHeader);
                        httpStringReq.put("reqBody",reqBody2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the password check is sent here; the pay request waits in httpStringReq
                    // until the check succeeds.
                    httpUtil.startHttpPost(Declare.Production_Service+"/app/ucard/psw",HttpUtil.Vip_psw_boolen,httpstring);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Showing is the last step of construction, after every listener has been set.
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
