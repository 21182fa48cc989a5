/*
 * Second step of a password reset. It reads the account and verification code passed in the
 * fragment arguments under "Phone" and "Code", collects a new password twice, and posts them to
 * the /app/user/pwd endpoint. One TextWatcher shared by both fields enables the submit button once
 * each field holds at least six characters, while focus listeners show inline hints as the user
 * leaves a field. The click handler repeats the length check and also requires the two entries to
 * match before hashing and sending. A zero result code from the server starts a three-second
 * ExitTime countdown that closes the host activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.MD5Util;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Modfiy2_Activity extends Fragment implements OKhttpManager.HttpCallback {
    private String PhoneNumber="";
    private String Code="";
    private ImageView top=null;
    private View  view=null;
    private EditText Password=null,Password2=null;
    private TextView SendPassword=null,password_first_hint,password_second_hint;

    private OKhttpManager oKhttpManager=new OKhttpManager(this);
    /**
     * Lowercase phoneNumber and code are the values put into the reset request; SetUI reads them
     * from the fragment arguments.
     */
    private String phoneNumber="";
    private String code="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.modify2_activity,null);
        Bundle bundle=getArguments();
        // getArguments must hold a Bundle with Phone and Code keys before this view is created.
        PhoneNumber=bundle.getString("Phone");
        Code=bundle.getString("Code");
        // init must run before SetUI, because SetUI attaches listeners to the views that init
        // looks up.
        init();
        SetUI();
        return view;
    }



    /**
     * Shared by both password fields, so an edit to either one re-evaluates the button. It checks
     * only lengths, not whether the two entries match. Example: 6 and 5 characters keep the button
     * disabled; 6 and 6 enable it.
     */
    private TextWatcher EditListener=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(Password.length() >= 6 && Password2.length() >= 6){
                SendPassword.setEnabled(true);
                SendPassword.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true);
            } else {
                SendPassword.setEnabled(false);
                SendPassword.setBackgroundResource(R.drawable.login_loginbutton_backcolor_false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void init()
    {
        Password=(EditText)view.findViewById(R.id.Modefiy2_PhoneNumber_Edit);
        Password2=(EditText)view.findViewById(R.id.Modefiy2_PhoneNumber_Edit2);
        SendPassword=(TextView)view.findViewById(R.id.Modefiy2_GoNext_button);

        password_first_hint=(TextView)view.findViewById(R.id.password_first_hint);
        password_second_hint=(TextView)view.findViewById(R.id.password_second_hint);

        Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the hint. Losing focus shows it only for an empty field or
                // one with 1 to 5 characters, so 6 or more characters leave it hidden.
                if(hasFocus)
                {
                    password_first_hint.setVisibility(View.INVISIBLE);
                }else {
                    if(Password.length()>0)
                    {
                        if(Password.length()<6)
                        {
                            password_first_hint.setVisibility(View.VISIBLE);
                            password_first_hint.setText("密码格式不正确");
                        }
                    }else {
                        password_first_hint.setVisibility(View.VISIBLE);
                        password_first_hint.setText("验证码不能为空");
                    }
                }
            }
        });


        Password2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    password_second_hint.setVisibility(View.INVISIBLE);
                }else {
                    // The mismatch hint appears only when the first field is non-empty and the two
                    // texts differ; a match leaves it hidden as it was set on focus gain.
                    if(Password.length()>0)
                    {
                        if(!Password.getText().toString().equals(Password2.getText().toString()))
                        {
                            password_second_hint.setVisibility(View.VISIBLE);
                            password_second_hint.setText("两次输入密码不一致");
                        }
                    }else {
                        password_first_hint.setVisibility(View.VISIBLE);
                        password_first_hint.setText("验证码不能为空");
                    }
                }
            }
        });

    }


    private void SetUI()
    {
        phoneNumber=getArguments().getString("Phone");
        code=getArguments().getString("Code");
        // The button starts disabled; EditListener enables it once both fields reach six
        // characters.
        SendPassword.setEnabled(false);
        Password.addTextChangedListener(EditListener);
        Password2.addTextChangedListener(EditListener);
        SendPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can only be enabled by the watcher, but the checks are repeated here
                // so a click never sends fewer than six characters or two differing entries.
                if(Password.getText().length() >= 6 && Password2.getText().length() >= 6) {
                    if (Password.getText().toString().equals(Password2.getText().toString())) {
                        String pw1 = Password.getText().toString();
                        String pw2 = Password2.getText().toString();
                        if (pw1.equals(pw2)) {
                            // The password is not sent as typed. It is passed through
                            // MD5Util.getMD5Code, and the resulting string's bytes are
                            // Base64-encoded.
                            String putpw1 = Base64.encodeToString(MD5Util.getMD5Code(pw1).getBytes(), Base64.DEFAULT);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("account", phoneNumber);
                                jsonObject.put("msgcode", code);
                                jsonObject.put("passwd", putpw1);
                                jsonObject.put("resetType", 1);
                                // Flag 1 tags this request so onSuccess can tell its reply apart.
                                oKhttpManager.doLoginPostAsync(getContext(), Declare.Production_Service + "/app/user/pwd", jsonObject, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        showToast("两次输入密码不一致");
                    }
                }else {
                    ToastFactory.showShort(getContext(), "密码格式不正确，请重新输入");
                }
            }
        });
    }


    private void showDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.single_dialog);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_single_ok);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_single_content);
        tvCancel.setText("提交成功\n");
        tvOk.setText("确定");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Prepending an empty string turns a null argument into the text "null" rather than passing
     * null on.
     */
    private void showToast(String s){
        ToastFactory.showShort(getActivity(), ""+s);
    }





    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Parses the raw reply text with JSON_Tool. Only flag 1 is handled: a request code of 0
        // counts as success, and any other code shows the server's message.
        JSON_Tool json_tool=new JSON_Tool(info.getRetDetail());
        if(flag==1) {

            if(json_tool.getRequesCode()==0)
            {

                ToastFactory.showShort(getContext(),"修改成功,3秒后自动退出");
                // Runs 3000 ms in total with 1000 ms ticks. Because onTick does nothing, only
                // onFinish matters, ending the activity about three seconds after the toast.
                ExitTime exitTime=new ExitTime(3000,1000);
                exitTime.start();
            }else {
                ToastFactory.showShort(getContext(),json_tool.getRequseMessage());
            }
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }


    /**
     * CountDownTimer whose only effect is closing the host activity when the time runs out.
     */
    class ExitTime extends CountDownTimer {

        public ExitTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The user may have left the page already.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
