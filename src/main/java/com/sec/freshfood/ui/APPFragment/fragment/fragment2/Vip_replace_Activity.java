/*
 * Changes a member's card: the user enters card number, phone, SMS code and pay password. The
 * send-code button works only when the phone field has exactly 11 characters; it starts a
 * 60-second countdown and requests a code for the Base64 phone (flag 10). The change button
 * verifies the code (flag 11), and success there calls SendInfo, which PUTs card, phone and
 * password (flag 12); a zero result finishes the host activity. One text watcher on all four
 * fields decides when each button is enabled, and all replies go through onSuccess keyed by flag.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.StateBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.model.entity.MyCountdown;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

//会员换卡
public class Vip_replace_Activity extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private EditText Vip_Card = null;
    private EditText Phone = null;
    private EditText Code = null;
    private EditText PayPassword = null;
    private TextView SendCode = null;
    private Button BinDing = null;
    /**
     * Receives SendCode and Phone with 60000 ms total and 1000 ms ticks; it is started on each
     * send-code tap.
     */
    private MyCountdown countdown = null;
    private LinearLayout codell = null;
    /**
     * This is filled only when "send code" is tapped, for the code request.
     */
    private String phone64 = "";
    private OKhttpManager manager = new OKhttpManager(this);
    /**
     * Reused for both the flag 10 and flag 11 replies.
     */
    private StateBean stateBean = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the binding layout; inif relabels its button for changing the card.
        view = inflater.inflate(R.layout.vip_binding_activity, null);
        inif();
        SetUI();
        return view;
    }

    private void inif() {
        Vip_Card = (EditText) view.findViewById(R.id.vip_binding_activity_Card_Edit);
        Phone = (EditText) view.findViewById(R.id.vip_binding_activity_Phone_Edit);
        Code = (EditText) view.findViewById(R.id.vip_binding_activity_Code_Edit);
        PayPassword = (EditText) view.findViewById(R.id.vip_binding_activity_PayPassword_Edit);
        SendCode = (TextView) view.findViewById(R.id.vip_binding_activity_SendCode_Edit);
        BinDing = (Button) view.findViewById(R.id.vip_binding_activity_BinDing_Button);
        codell = view.findViewById(R.id.code_ll);

        // Both buttons start disabled and styled as disabled; only the text watcher enables them.
        BinDing.setText("更换");
        SendCode.setEnabled(false);
        SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
        SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
        BinDing.setEnabled(false);
        BinDing.setBackgroundResource(R.drawable.login_loginbutton_backcolor_false);

        // Created here because it needs SendCode, Phone and the activity, which exist only after
        // inflation.
        countdown = new MyCountdown(60000, 1000, SendCode, Phone, getActivity());
    }

    private void SetUI() {
        // The same watcher is attached to all four fields, so an edit in any of them re-evaluates
        // both buttons.
        Vip_Card.addTextChangedListener(textwatcher);
        Phone.addTextChangedListener(textwatcher);
        Code.addTextChangedListener(textwatcher);
        PayPassword.addTextChangedListener(textwatcher);

        SendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the style is switched to the disabled look here; setEnabled is not called,
                // and the next text change restyles the button from the phone length.
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));

                countdown.start();
                // Stored in phone64 and put in the code request's URL path.
                phone64 = Base64.encodeToString(Phone.getText().toString().getBytes(), Base64.DEFAULT);

                //获取验证码接口
                manager.doGetAsync(getContext(), Declare.Production_Service + "/app/user/smsgcode/" + phone64, 10);
            }
        });
        BinDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This tap only verifies the SMS code (flag 11). The rebind request goes out from
                // SendInfo only after that check returns resultCode 0. The code is checked for
                // the phone field as it is now, the number SendInfo sends.
                JSONObject j = new JSONObject();
                try {
                    // The phone is encoded the same way as in the send-code request.
                    j.put("account", Base64.encodeToString(Phone.getText().toString().getBytes(), Base64.DEFAULT));
                    j.put("msgcode", Code.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                manager.doPostAsync(getContext(), Declare.Production_Service + "/app/user/msgcode", j, 11);
            }
        });
    }

    private TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exactly 11 characters enables sending; 10 or 12 disables it.
            if (Phone.getText().length() == 11) {
                SendCode.setEnabled(true);
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service2);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.grean2));
            } else {
                SendCode.setEnabled(false);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
            }

            // The phone rule here is at least 11, unlike the exact 11 above. Example: 12 phone
            // characters, a 6-character code and a 6-character password enable the change button
            // while send-code stays off.
            if (Vip_Card.getText().length() > 0 && Phone.getText().length() >= 11 && Code.getText().length() == 6 && PayPassword.getText().length() >= 6) {
                BinDing.setEnabled(true);
                BinDing.setBackgroundResource(R.drawable.other_button_backcolor_true);
            } else {
                BinDing.setEnabled(false);
                BinDing.setBackgroundResource(R.drawable.login_loginbutton_backcolor_false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Called only from a successful flag 11 reply; it reads the fields as they are at that moment,
     * not as they were when the button was tapped.
     */
    private void SendInfo() {
        String CardS = Vip_Card.getText().toString();
        String PhoneS = Phone.getText().toString();
        Code.getText().toString();
        String PayPasswordS = PayPassword.getText().toString();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cardNo", CardS);
            jsonObject.put("phone", PhoneS);
            // The SMS code is not part of this body; only card number, phone and password are
            // sent.
            jsonObject.put("psw", PayPasswordS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a PUT with flag 12, using the activity as context.
        manager.doPutAsync(getActivity(), Declare.Production_Service + "/app/ucard/rebind", jsonObject, 12);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case 10:
                // A non-zero result for the code request shows nothing; only success shows a
                // toast.
                stateBean = GsonUtil.GsonToBean(info.getRetDetail(), StateBean.class);
                if (stateBean.getRespHeader().getResultCode() == 0) {
                    ToastFactory.showShort(getContext(), "成功发送验证码");
                }
                break;
            case 11:
                stateBean = GsonUtil.GsonToBean(info.getRetDetail(), StateBean.class);
                if (stateBean.getRespHeader().getResultCode() == 0) {
                    SendInfo();
                } else {
                    ToastFactory.showShort(getContext(), stateBean.getRespHeader().getMessage());
                }
                break;
            case 12:
                // The header is pulled out as a JSON string, and resultCode and message are read
                // from it.
                String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                int resultCode = JSON_Tool.GetJsonInteger(respHeader, "resultCode");

                if (resultCode == 0) {
                    ToastFactory.showShort(getContext(), "换卡成功");
                    // On success the host activity is finished right after the toast.
                    getActivity().finish();
                } else {
                    ToastFactory.showShort(getContext(), JSON_Tool.GetJsonString(respHeader, "message"));
                }
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
}
