/*
 * Runs a phone-number sign-up screen: it checks each field when focus leaves it, asks the server
 * whether the number is taken, requests an SMS code and then posts the registration. All requests
 * go through one OKhttpManager that calls back into this fragment, and onSuccess/onError tell the
 * replies apart by the integer flag sent with each request. The account field links the steps: the
 * focus check or the send-code click fills it, and the register post reuses it. A successful
 * register starts a second post for points, whose success shows a toast and closes the activity. A
 * CountDownTimer keeps the send-code button locked for 30 seconds after a code is sent.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Login_Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.StateBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.MD5Util;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP callback, so every reply for this screen arrives in onSuccess or onError
 * below.
 */
public class Registered_Fragment extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private EditText User_Text = null;
    private EditText Code_Text = null;
    private EditText Passwrod_Text = null;
    private EditText Yes_Passwrod_Text = null;
    private TextView user_prompt_text = null;
    private TextView Send_Registered = null;
    private TextView code_prompt_text = null;
    private TextView psw1_promt_text = null;
    private TextView psw2_prompt_text = null;
    private TextView return_logIn = null;
    private Button Send_code = null;
    /**
     * Created anew each time the server confirms a code was sent; it drives the button's countdown
     * text.
     */
    private TimeCountrol timcountrol = null;
    private OKhttpManager mOKhttpManager;
    /**
     * Base64 of the phone number with the trailing newline cut off. It stays empty until the phone
     * field loses focus holding 11 or more characters, or until send-code passes the phone check.
     * The register post sends whatever value it last held.
     */
    private String account = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root comes back detached and the fragment manager
        // attaches it.
        view = inflater.inflate(R.layout.registered_activity, null);
        // Built before init so the listeners set up there already have a manager to send through.
        mOKhttpManager = new OKhttpManager(this);
        init();
        return view;
    }

    /**
     * Needs the view inflated first, because every lookup goes through the view field; Set_UI then
     * wires the listeners onto these views.
     */
    private void init() {

        User_Text = (EditText) view.findViewById(R.id.registered_activity_user_edit);
        user_prompt_text = (TextView) view.findViewById(R.id.user_prompt_textView);
        Code_Text = (EditText) view.findViewById(R.id.registered_activity_code_edit);
        Send_code = (Button) view.findViewById(R.id.send_code_text);
        code_prompt_text = (TextView) view.findViewById(R.id.code_prompt_textView);
        Passwrod_Text = (EditText) view.findViewById(R.id.registered_activity_psw1_text);
        psw1_promt_text = (TextView) view.findViewById(R.id.psw1_prompt_textView);
        Yes_Passwrod_Text = (EditText) view.findViewById(R.id.registered_activity_psw2_text);
        psw2_prompt_text = (TextView) view.findViewById(R.id.psw2_prompt_textView);
        Send_Registered = (TextView) view.findViewById(R.id.registered_activity_send_vip_button);
        return_logIn = (TextView) view.findViewById(R.id.register_returnLogin_text);

        Set_UI();
    }


    private void Set_UI() {

        // Each field's prompt hides when the field gains focus and is re-checked when focus
        // leaves.
        User_Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    user_prompt_text.setVisibility(View.INVISIBLE);

                } else {
                    if (User_Text.length() > 0) {
                        // Only the length is checked here. For example, 10 characters shows the
                        // format prompt, while 11 or more goes straight to the existence check
                        // without isMobilePhone.
                        if (User_Text.length() < 11) {
                            user_prompt_text.setVisibility(View.VISIBLE);
                            user_prompt_text.setText("账号格式不正确");
                        } else {
                            // An 11-digit number is 11 bytes, which Base64 turns into 16
                            // characters (the last group padded with one '='), plus the newline
                            // that DEFAULT appends.
                            account = Base64.encodeToString(User_Text.getText().toString().getBytes(), Base64.DEFAULT);
                            // Cuts at the newline so that only the 16 encoded characters go into
                            // the URL path.
                            account = account.substring(0, account.indexOf("\n"));
                            String url = Declare.Production_Service + "/app/user/acc/" + account;
                            // The reply is handled under Constants.ISEXISTS in onSuccess.
                            mOKhttpManager.doLoginGetAsync( getActivity(), url, Constants.ISEXISTS);

                        }
                    } else {
                        user_prompt_text.setVisibility(View.VISIBLE);
                        user_prompt_text.setText("账号不能为空");
                    }
                }
            }
        });

        Code_Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    code_prompt_text.setVisibility(View.INVISIBLE);

                } else {
                    if (Code_Text.length() > 0) {
                        // Six or more characters shows nothing here; the prompt stays hidden
                        // because gaining focus already hid it.
                        if (Code_Text.length() < 6) {
                            code_prompt_text.setVisibility(View.VISIBLE);
                            code_prompt_text.setText("验证码不正确");
                        }
                    } else {
                        code_prompt_text.setVisibility(View.VISIBLE);
                        code_prompt_text.setText("验证码不能为空");
                    }
                }
            }
        });

        Passwrod_Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    psw1_promt_text.setVisibility(View.INVISIBLE);

                } else {

                    // Only emptiness is flagged on blur; the six-character minimum is enforced
                    // when Register is clicked.
                    if (Passwrod_Text.length() <= 0) {
                        psw1_promt_text.setVisibility(View.VISIBLE);
                        psw1_promt_text.setText("密码不能为空");
                    }
                }
            }
        });

        Yes_Passwrod_Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    psw2_prompt_text.setVisibility(View.INVISIBLE);

                } else {

                    // Matching against the first password is checked only at the register click.
                    if (Yes_Passwrod_Text.length() <= 0) {
                        psw2_prompt_text.setVisibility(View.VISIBLE);
                        psw2_prompt_text.setText("密码不能为空");
                    }
                }
            }
        });

        Send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-encodes account here, so it is set even if the phone field never lost focus.
                if (OtherUtils.isMobilePhone(User_Text.getText().toString())) {
                    account = Base64.encodeToString(User_Text.getText().toString().getBytes(), Base64.DEFAULT);
                    account = account.substring(0, account.indexOf("\n"));
                    // Disabled before the request goes out so it can't be sent twice. It is
                    // enabled again by a non-zero resultCode, by onError for this flag, or by the
                    // timer's onFinish.
                    Send_code.setEnabled(false);
                    String url = Declare.Production_Service + "/app/user/smsgcode/" + account;
                    mOKhttpManager.doLoginGetAsync(getActivity(), url, Constants.RESIGERSED_SEND_CODE);
                } else {
                    ToastFactory.showShort(getActivity(), "请输入正确的手机号码");
                }
            }
        });

        Send_Registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, code length, password length, then password match.
                // The first one that fails shows its toast and nothing is posted.
                if (User_Text.getText().length() >= 11 && OtherUtils.isMobilePhone(User_Text.getText().toString())) {
                    if (Code_Text.getText().length() < 6) {
                        ToastFactory.showShort(getActivity(), "请填写正确的验证码！");
                    } else if (Passwrod_Text.getText().length() < 6) {
                        ToastFactory.showShort(getActivity(), "请输入至少六位数密码！");
                    } else if (!Yes_Passwrod_Text.getText().toString().equals(Passwrod_Text.getText().toString())) {
                        ToastFactory.showShort(getActivity(), "两次输入的密码不一致！");
                    } else {

                        JSONObject jso = new JSONObject();
                        try {
                            jso.put("account", account);
                            // The code is sent Base64-encoded, while account goes in exactly as
                            // stored in the field.
                            String code = Base64.encodeToString(Code_Text.getText().toString().getBytes(), Base64.DEFAULT);
                            jso.put("msgcode", code);
                            // The MD5Util result string's bytes are Base64-encoded and cut at the
                            // newline, the same way as account. The confirmation password is
                            // hashed separately and sent as chkpwd.
                            String Password = Base64.encodeToString(MD5Util.getMD5Code(Passwrod_Text.getText().toString()).getBytes(), Base64.DEFAULT);
                            Password = Password.substring(0, Password.indexOf("\n"));
                            jso.put("passwd", Password);
                            String chkpwd = Base64.encodeToString(MD5Util.getMD5Code(Yes_Passwrod_Text.getText().toString()).getBytes(), Base64.DEFAULT);
                            chkpwd = chkpwd.substring(0, chkpwd.indexOf("\n"));
                            jso.put("chkpwd", chkpwd);
                            jso.put("openId", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply comes back under Constants.REGISTER_USER.
                        mOKhttpManager.doLoginPostAsync(getActivity(), Declare.Production_Service + "/app/user/register", jso, Constants.REGISTER_USER);

                    }

                } else {
                    ToastFactory.showShort(getActivity(), "请填写正确的手机号码！");
                }
            }
        });

        return_logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping a fragment.
                getActivity().finish();
            }
        });

    }
    /**
     * Filled from the nickname in a GET_MYDATA_DETAIL reply; the SetHXUser parameter of the same
     * name shadows it.
     */
    String User_Name = "";
    /**
     * Creates a chat account with the given name and a fixed literal password, then logs in with
     * the same pair on success. onError closes the activity and shows a toast only for code 2
     * (network unavailable); onProgress also closes it.
     */
    private void SetHXUser(final String User_Name) {
        ChatClient.getInstance().createAccount(User_Name, "CHAT_PASSWORD", new Callback() {
            @Override
            public void onSuccess() {
                HXLogin(User_Name);
            }

            @Override
            public void onError(int code, String description) {
                getActivity().finish();
                switch (code) {
                    case 2:
                        ToastFactory.showShort(getActivity(), "网络不可用");
                        break;
                }
            }

            @Override
            public void onProgress(int progress, String description) {
                getActivity().finish();
            }
        });
    }

    /**
     * Every outcome closes the activity. The try/catch absorbs the NullPointerException thrown
     * when getActivity() returns null after the fragment has detached.
     */
    private void HXLogin(String User_Name) {
        ChatClient.getInstance().login(User_Name, "CHAT_PASSWORD", new Callback() {
            @Override
            public void onSuccess() {
                try {
                    getActivity().finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String description) {
                try {
                    getActivity().finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String description) {
                try {
                getActivity().finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the raw phone text, not the Base64 account, through doPostAsync. The flag 1122901
     * routes the reply to the matching case in onSuccess.
     */
    private void registerScore() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("account",User_Text.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service+"/app/cxxuser/registerscore", jsonObject, 1122901);
    }
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Dispatches on the flag passed with the request, so each case reads only the reply shape
        // of its own request.
        switch (flag) {
            case Constants.ISEXISTS:
                // The message sits inside the respHeader object, so it is read in two steps.
                String message = JSON_Tool.GetJsonString(JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader"), "message");
                // The literal reads "user does not exist". Any other message is shown to the user
                // in a one-button dialog, and nothing else blocks the sign-up.
                if (!"用户不存在".equals(message)) {
                    final CustomDialog   dialog = new CustomDialog(getActivity(), R.style.customDialog,R.layout.single_dialog);
                    dialog.show();
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tv_single_ok);
                    TextView tv_content = (TextView) dialog.findViewById(R.id.tv_single_content);
                    tv_content.setText(message);
                    tvOk.setText("知道了");
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing is the only action; the entered number is left as it is.
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case Constants.RESIGERSED_SEND_CODE:

                String codeRespHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                // A resultCode of 0 means the SMS went out: the 30000 ms timer with 1000 ms ticks
                // starts. Any other code re-enables the button and shows the server message.
                if (JSON_Tool.GetJsonInteger(codeRespHeader, "resultCode") == 0) {
                    ToastFactory.showShort(getActivity(), "成功发送验证码");
                    timcountrol = new TimeCountrol(30000, 1000);//构造CountDownTimer对象
                    timcountrol.start();
                } else {
                    Send_code.setEnabled(true);
                    // isAdded() skips the toast once the fragment has left its activity, when
                    // getActivity() could be null.
                    if (this != null && isAdded()) {
                        ToastFactory.showShort(getActivity(), MyJSON.GetJSONString(codeRespHeader, "message"));
                    }
                }
                break;
            case Constants.REGISTER_USER:
                String registerRespHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                JSON_Tool.GetJsonString(info.getRetDetail(), "reqBody");
                if (JSON_Tool.GetJsonInteger(registerRespHeader, "resultCode") == 0) {
                    // Registration succeeded, but the activity stays open until the points reply
                    // arrives.
                    registerScore();
                } else {
                    if (this != null && isAdded()) {
                        ToastFactory.showShort(getActivity(), JSON_Tool.GetJsonString(registerRespHeader, "message"));
                    }
                }
                break;

            case Constants.GET_MYDATA_DETAIL:
                // The nickname from respBody becomes the chat user name passed to SetHXUser.
                String RESPBODY = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
                User_Name = JSON_Tool.GetJsonString(RESPBODY, "nickname");
                SetHXUser(User_Name);
                break;
            case 1122901:
                // Parsed into StateBean so that resultCode and message are read through its
                // respHeader getters.
                StateBean scoreBean = GsonUtil.GsonToBean(info.getRetDetail(), StateBean.class);
                if (scoreBean.getRespHeader().getResultCode()==0){
                    //注册成功之后 赠送积分
                    ToastFactory.showShort(getActivity(),"注册成功");
                    // Caught because getActivity() may be null if the reply arrives after detach.
                    try {
                        getActivity().finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    if (this != null && isAdded()) {
                        ToastFactory.showShort(getActivity(),scoreBean.getRespHeader().getMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Only the send-code request disabled the button, so only its failure re-enables it. Every
        // flag gets the same network-error toast.
        if (flag == Constants.RESIGERSED_SEND_CODE) {
            Send_code.setEnabled(true);
        }
        ToastFactory.showShort(getActivity(), "网络错误，请稍后再试！");
    }

    /**
     * An inner class so the ticks can reach Send_code and getActivity() of the enclosing fragment.
     */
    class TimeCountrol extends CountDownTimer {

        public TimeCountrol(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The guard skips a tick that fires before the button has been found.
            if (Send_code != null) {
                Send_code.setEnabled(false);
                // For example, 29400 ms left / 1000 = 29 gives "29秒后可重新发送" (can resend in 29
                // seconds).
                Send_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                Send_code.setBackgroundResource(R.drawable.shop_cart_item_service5);
                try {
                    // After detach getActivity() is null; the NullPointerException is caught, so
                    // only the colour change is skipped.
                    Send_code.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Spannable span = new SpannableString(Send_code.getText().toString());//获取按钮的文字
                // Characters 0 to 2 are coloured. At 29 that covers both digits, but at 9 it
                // covers the digit and the seconds character.
                span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将倒计时的时间设置为红色
                Send_code.setText(span);
            }
        }

        @Override
        public void onFinish() {
            if (Send_code != null) {
                // Enables the button again and shows "resend code" once the 30 seconds have run
                // out.
                Send_code.setEnabled(true);
                Send_code.setText("重新发送验证码");
                try {
                    Send_code.setTextColor(getActivity().getResources().getColor(R.color.grean2));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Restores the background that onTick swapped for the countdown one.
                Send_code.setBackgroundResource(R.drawable.shop_cart_item_service4);
            }
        }
    }
}
