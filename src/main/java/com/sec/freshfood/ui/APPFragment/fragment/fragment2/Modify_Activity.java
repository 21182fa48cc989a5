/*
 * First step of a password reset. The user enters a mobile number, requests an SMS code, types the
 * code, and the pair is checked with the server before moving on. The phone watcher enables the
 * send-code button only for a number accepted by OtherUtils.isMobilePhone, and both watchers call
 * CountrolNextButtonEnable to gate the next button by exact lengths. The number is sent
 * Base64-encoded in both requests. Once the server accepts the code, the same encoded value, held
 * in base64Phone, is passed with the entered code to Public2_Activity. Replies arrive in onSuccess
 * and are told apart by the flag given to each request.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.model.entity.MyCountdown;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONObject;

public class Modify_Activity extends Fragment implements OKhttpManager.HttpCallback {
    private View view=null;

    private EditText PhoneNumber=null,CodeEdit=null;
    private TextView SendCode=null,GoNextButton=null,userHint,codeHint;

    private MyCountdown mycountdown=null;

    private String Code="";

    /**
     * Base64 form of the phone number without its trailing line break. It is set when a code is
     * requested, or at the first next-step click if still empty.
     */
    private String base64Phone="";


    private OKhttpManager oKhttpManager=new OKhttpManager(this);
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.modify_activity,null);
        init();
        return view;
    }



    private void init()
    {
        PhoneNumber=(EditText)view.findViewById(R.id.Modefiy_PhoneNumber_Edit);
        CodeEdit=(EditText)view.findViewById(R.id.Modefiy_Code_Edit);
        SendCode=(TextView)view.findViewById(R.id.Modefiy_SendCode_Text);
        GoNextButton=(TextView)view.findViewById(R.id.Modefiy_GoNext_button);

        userHint=(TextView)view.findViewById(R.id.userHint);
        codeHint=(TextView)view.findViewById(R.id.codeHint);

        // Countdown of 30000 ms in 1000 ms steps, given the send button and the phone field; it is
        // started each time a code is requested.
        mycountdown=new MyCountdown(30000,1000,SendCode,PhoneNumber,getActivity());
        // SetUI runs here, after every view has been looked up, because it attaches listeners to
        // them.
        SetUI();

        PhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    userHint.setVisibility(View.INVISIBLE);
                }else{
                    // On leaving the field, an empty number shows one hint and a non-empty number
                    // rejected by isMobilePhone shows another. A valid number leaves the hint
                    // hidden.
                    if(PhoneNumber.length()>0) {

                        if (!OtherUtils.isMobilePhone(PhoneNumber.getText().toString())) {
                            userHint.setVisibility(View.VISIBLE);
                            userHint.setText("账号格式不正确");
                        }
                    }else {
                        userHint.setVisibility(View.VISIBLE);
                        userHint.setText("账号不能为空");
                    }
                }
            }
        });
        CodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    codeHint.setVisibility(View.INVISIBLE);
                }else{
                    if(CodeEdit.length()>0) {

                        // Any code of 1 to 5 characters is flagged; 6 or more characters pass this
                        // check.
                        if (CodeEdit.length() < 6) {
                            codeHint.setVisibility(View.VISIBLE);
                            codeHint.setText("验证码不正确");
                        }
                    }else {
                        codeHint.setVisibility(View.VISIBLE);
                        codeHint.setText("验证码不能为空");
                    }
                }
            }
        });
    }



    private TextWatcher PhoneTextListener=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s,int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,int start, int before, int count) {
            // Re-evaluated on every edit of the phone field, so a number that becomes invalid
            // disables sending again.
            if(OtherUtils.isMobilePhone(PhoneNumber.getText().toString())){
                SendCode.setEnabled(true);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.grean2));
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service2);
            }else {
                SendCode.setEnabled(false);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
            }
            CountrolNextButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher CodeTextListener=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s,int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,int start, int before, int count) {

            // Only the next button depends on the code field.
            CountrolNextButtonEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private void SetUI()
    {
        // Starts disabled and greyed because the phone field is empty at first.
        SendCode.setEnabled(false);
        SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
        SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
        GoNextButton.setEnabled(false);
        PhoneNumber.addTextChangedListener(PhoneTextListener);

        SendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Base64.DEFAULT ends its output with a line break, which the substring removes.
                // Example: an 11-digit number is 11 bytes, encoded as 16 characters plus the line
                // break, so 16 characters remain.
                base64Phone=Base64.encodeToString(PhoneNumber.getText().toString().getBytes(), Base64.DEFAULT);
                base64Phone= base64Phone.substring(0,base64Phone.indexOf("\n"));

                // Flag 1 marks the code request; the encoded number goes in the URL path.
                oKhttpManager.doLoginGetAsync(getContext(), Declare.Production_Service+"/app/user/smsgcode/"+base64Phone,1);
                // The button is disabled and greyed right after sending, and the countdown is
                // started along with it.
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
                SendCode.setEnabled(false);
                mycountdown.start();
            }
        });

        CodeEdit.addTextChangedListener(CodeTextListener);

        GoNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a click where no code was requested from this screen, so the encoded
                // number is still empty.
                if(base64Phone.length()<1)
                {
                    base64Phone=Base64.encodeToString(PhoneNumber.getText().toString().getBytes(), Base64.DEFAULT);
                    base64Phone= base64Phone.substring(0,base64Phone.indexOf("\n"));
                }


                JSONObject jsonObject=new JSONObject();
                try{

                    jsonObject.put("account",base64Phone);
                    jsonObject.put("msgcode",CodeEdit.getText().toString());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Flag 2 marks the code check; its success reply opens the next step.
                oKhttpManager.doLoginPostAsync(getContext(),Declare.Production_Service+"/app/user/msgcode",jsonObject,2);
            }
        });


        // Sets the starting state of the next button, which is disabled while both fields are
        // empty.
        CountrolNextButtonEnable();
    }

    //判断电话号码和验证码全部输入完成什么之后下一步按钮才可用
    private void CountrolNextButtonEnable()
    {

        // Exact lengths are required: an 11-character number and a 6-character code. Example: 11
        // and 5 keep the button disabled; typing the sixth code digit enables it.
        if(PhoneNumber.length()==11 && CodeEdit.length()==6)
        {
            GoNextButton.setEnabled(true);
            GoNextButton.setBackgroundResource(R.drawable.other_button_backcolor_false);
        }else {
            GoNextButton.setEnabled(false);
            GoNextButton.setBackgroundResource(R.drawable.other_button_backcolor_false2);
        }
    }




    @Override
    public void onSuccess(HttpInfo info, int flag) {
        Log.d("1994120201",""+info.getRetDetail());
        JSON_Tool json_tool=new JSON_Tool(info.getRetDetail());
        // Reply parsed with JSON_Tool. A request code of 0 is success for both flags, and any
        // other code shows the server's message.
        if(flag==1) {

            if(json_tool.getRequesCode()==0)
            {
                ToastFactory.showShort(getContext(),"发送成功");
            }else {
                ToastFactory.showShort(getContext(),json_tool.getRequseMessage());
            }
        }else if(flag==2){

            if(json_tool.getRequesCode()==0)
            {


                // Hands the encoded number and the entered code to Public2_Activity under Phone
                // and Code. It then closes this activity so the back key does not return here.
                Intent intent=new Intent(getActivity(), Public2_Activity.class);
                intent.putExtra("title","设置密码");
                intent.putExtra("Phone",base64Phone);
                intent.putExtra("Code",CodeEdit.getText().toString());
                startActivity(intent);
                getActivity().finish();

            }else {
                ToastFactory.showShort(getContext(),json_tool.getRequseMessage());
            }


        }
    }


    @Override
    public void onError(HttpInfo info, int flag) {

    }

}
