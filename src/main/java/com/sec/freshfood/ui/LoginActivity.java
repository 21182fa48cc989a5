/*
 * Logs a user in with an account number and password, then signs the same user into the
 * customer-chat service. A tap on the login button checks lengths and calls login, which posts the
 * Base64-encoded account and the MD5-then-Base64 password. On a zero result code it saves the
 * track id and login flag, stores the push alias and moves on to SetHXUser. SetHXUser creates the
 * chat account; its success, or a 203 error routed through handler and handleMessage, leads to
 * HXLogin, which finishes the screen. The loading animation runs from login until a failure or the
 * 100681 message stops it.
 */
package com.sec.freshfood.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.sec.freshfood.R;
import com.sec.freshfood.annotation.ModelPanel;
import com.sec.freshfood.base.BaseActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.HttpImpl;
import com.sec.freshfood.utils.MD5Util;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ModelPanel(needLogin = false)
public class LoginActivity extends BaseActivity implements OnClickListener,
          Handler.Callback {
  private ImageView closeImage = null;
  private ImageView loadingImage = null;
  
  private AnimationDrawable animationDrawable;
  /**
   * Built as the activity is created on the main thread, so messages sent from chat callbacks are
   * handled in handleMessage on that thread.
   */
  private Handler handler = new Handler(this);
  /**
   * Created in onCreate with handler, so its replies arrive as messages in handleMessage.
   */
  private HttpUtil httpUtil = null;

  private ClearEditText account;// 输入账号
  private ClearEditText password;// 输入密码
  private TextView loginBtn;// 登录按钮
  private TextView register;// 快速注册按钮
  private TextView findpwd;// 忘记密码按钮
  private TextView account_hint;// 账号提示语
  private boolean accLength;
  private boolean pwdLength;
  private TextView password_hint;// 密码提示语
  /**
   * Account text plus the suffix "cxx", set in login and used as the chat user name in SetHXUser
   * and in the 203 retry.
   */
  private String phoneNumber = "";
  /**
   * Preferences file "CXXJ"; a successful login stores the push alias in it under key "JPush"
   * through the editor below.
   */
  private SharedPreferences JPushInterFace_SomeDate=null;
  private SharedPreferences.Editor  JPushInterFace_Edit=null;
  /**
   * Filled from the nickname field when handleMessage receives HttpUtil.MyFragment_boolen1.
   */
  String User_Name="";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    JPushInterFace_SomeDate=getSharedPreferences("CXXJ",MODE_PRIVATE);
    JPushInterFace_Edit=JPushInterFace_SomeDate.edit();
    this.httpUtil = new HttpUtil(handler);
  } 

  private void initViews() {
    setContentView(R.layout.activity_login);
    this.closeImage = (ImageView) this.findViewById(R.id.Locin_activity_top_image);
    this.loadingImage = (ImageView) this.findViewById(R.id.login_loading);
    loadingImage.setImageResource(R.drawable.lode_anim);
    // The cast relies on lode_anim, set just above, being a frame animation.
    animationDrawable = (AnimationDrawable) loadingImage.getDrawable(); // 获取
    // AnimationDrawable
  

    this.closeImage.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // Sets the shared static flags RELOAD and TAB to 0 before leaving the screen.
        Declare.RELOAD = true;
        Declare.TAB = 0;
        finish();
      }
    });

    findpwd = (TextView) findViewById(R.id.forget_pwd_tv);
    register = (TextView) findViewById(R.id.register_tv);
    account = (ClearEditText) findViewById(R.id.account_et);
    password = (ClearEditText) findViewById(R.id.pwd_et);
    loginBtn = (TextView) findViewById(R.id.login_btn);
    account_hint = (TextView) findViewById(R.id.account_prompt_textView);// 输入账号提示
    password_hint = (TextView) findViewById(R.id.password_prompt_textView);// 输入密码提示

    loginBtn.setOnClickListener(this);
    findpwd.setOnClickListener(this);
    register.setOnClickListener(this);
    password.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          password.setSelectAllOnFocus(true);
          Pattern pattern = Pattern
              .compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[678])|(14[57]))\\d{8}$");
          Matcher matcher = pattern.matcher(account.getText().toString());
          if (!matcher.matches()) {
            ToastFactory.showShort(mContext, "您输入的账户名格式有误,请重新输入!");
          }
        }
      }
    });
    // Hides the hint while the field has focus and shows "account cannot be empty" only when focus
    // leaves an empty field; leaving a non-empty field keeps the hint as it was.
    account.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean b) {
        if (b) {
          account_hint.setVisibility(View.INVISIBLE);
          
        } else if (account.length() <= 0) {
          account_hint.setVisibility(View.VISIBLE);// 如果用户输入为空时，把错误提示信息显示
          account_hint.setText("账户不能为空");
        }
      }
    });

    // Same rule as the account field: hint hidden on focus, shown only when focus leaves an empty
    // password field.
    password.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean b) {
        if (b) {
          password_hint.setVisibility(View.INVISIBLE);// 把错误提示隐藏
        } else if (password.length() <= 0) {
          password_hint.setVisibility(View.VISIBLE);// 如果用户输入为空时，把错误提示信息显示
          password_hint.setText("密码不能为空");
        }
      }
    });
  }

  /**
   * 
   * 开始动画
   * */
  private void StartAnim() {

    loadingImage.setVisibility(View.VISIBLE);

    animationDrawable.start();// 开始播放动画
  }

  private void StopAnim() {

    loadingImage.setVisibility(View.GONE);

    try {
      animationDrawable.stop();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    Bundle bundle = new Bundle();
    switch (view.getId()) {

    case R.id.login_btn:
      // Only lengths are checked here: an 11-character account with a 6-character password passes,
      // while a 10-character account shows the prompt toast and sends nothing.
      if (account.getText().length() >= 11
          && password.getText().length() >= 6) {
        login();
      } else {
        ToastFactory.showShort(this, "请输入正确的账号密码登录");
      }
      break;
    case R.id.register_tv:
      // 快速注册
      Intent register_intent = new Intent(this,Public_Activity.class);
      // Both links open Public_Activity with this flag set and differ only in the title extra.
      Declare.DroidHtml_Title=true;
      register_intent.putExtra("title", "快速注册");
      startActivity(register_intent);
      break;
    case R.id.forget_pwd_tv:
      // 忘记密码
      Intent forget_intent = new Intent(this,Public_Activity.class);
      Declare.DroidHtml_Title=true;
      forget_intent.putExtra("title", "修改密码");
      startActivity(forget_intent);
      break;
    default:
      break;
    }
  }

  private void login() {
    // Started before the request; the failure paths below and the 100681 message stop it.
    StartAnim();
    JSONObject paramsJsonObj = new JSONObject();
    try {
      paramsJsonObj.put("account", Base64.encodeToString(account.getText().toString().getBytes(), Base64.DEFAULT));
      // The password is turned into its MD5 text first and that text is Base64-encoded, so the
      // typed password itself is not put in the request.
      paramsJsonObj.put("passwd", Base64.encodeToString(MD5Util.getMD5Code(password.getText().toString()).getBytes(), Base64.DEFAULT));
      // For account 13800000000 this gives 13800000000cxx, the chat user name.
      phoneNumber = account.getText().toString()+"cxx";
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    
    // 极光推送别名,登录成功后设置
    final String JPush = account.getText().toString();
    
    HttpImpl.requestServerPost(mContext,paramsJsonObj,"/app/cxxuser/login", new HttpImpl.RequestCallback() {

      @Override
      public void onSuccess(JSONObject respHeader, JSONObject respBody) {
        // optInt yields 0 when resultCode is absent, and 0 counts as success below.
        int resultCode = respHeader.optInt("resultCode");
        
        
        if (resultCode == 0) {

          SharedPreferences mShared = getSharedPreferences(Declare.IBACXX, MODE_PRIVATE);
          SharedPreferences.Editor mEditor = mShared.edit();
         
          // Saved to the Declare.IBACXX preferences and mirrored in LastLoginInfo, so code running
          // now sees the login without rereading the file.
          mEditor.putString("trackId", respBody.optString("trackId"));
          mEditor.putBoolean("isLogin", true);
          LastLoginInfo.LL_TRACEID = respBody.optString("trackId");
          LastLoginInfo.IS_LOGIN = true;
          Declare.RELOAD = true;
          mEditor.commit();
          JPushInterFace_Edit.putString("JPush",JPush);
          JPushInterFace_Edit.commit();
          // The alias is the raw account text; 1 is the sequence number passed to the push SDK.
          JPushInterface.setAlias(getApplicationContext(), 1, JPush);
          // The animation keeps running here; the chat steps stop it later.
          SetHXUser(phoneNumber);
        } else {
          // 登录失败
          StopAnim();
          // Shows the server's own message for the failed login.
          ToastFactory.showShort(LoginActivity.this, respHeader.optString("message"));
  
         
        }

      }

      @Override
      public void onFail(int retCode, String retMsg) {
        StopAnim();

        showLongToast("网络繁忙！！!");
      }

    });

  }

    /***
     * 给环信注册用户名
     * @param User_Name
     */
  private void SetHXUser(final String User_Name){
    // Tries to create the chat account on every login; the same fixed password is used here and in
    // HXLogin.
    ChatClient.getInstance().createAccount(User_Name, "<HX_PASSWORD>", new Callback() {
      @Override
      public void onError(final int i, String s) {
        switch (i){
          // Error 203 is answered by logging in instead; the message goes through handler so
          // HXLogin is called from handleMessage on the handler's thread.
          case 203:
            Message message = new Message();
            message.what =203;
            handler.sendMessage(message);
            break;
          default:
            // Any other error closes the screen, and the animation stop and toast are posted to
            // the UI thread because this callback may arrive on another thread.
            finish();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                StopAnim();
                ToastFactory.showShort(LoginActivity.this,i+"网络错误，请重新登录。");
              }
            });
            break;
        }
      }

      @Override
      public void onSuccess() {
        Declare.HxLogIn = true;
        HXLogin(User_Name);
      }

      @Override
      public void onProgress(int i, String s) {
          finish();
      }
    });
  }
  /**
   * 环信账号登陆
   * @param User_Name
   */
  private void HXLogin(final String User_Name){
          // Logs in with the same user name and password used at account creation.
          ChatClient.getInstance().login(User_Name, "<HX_PASSWORD>", new Callback() {
            @Override
            public void onError(final int i, final String s) {
              finish();
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Message msg = new Message();
                  // 100681 tells handleMessage to stop the loading animation; the toast still
                  // shows the error code before its text.
                  msg.what = 100681;
                  handler.sendMessage(msg);
                  ToastFactory.showShort(LoginActivity.this,i+"网络错误，请重新登录。");
                }
              });

            }

            @Override
            public void onSuccess() {
              Declare.HxLogIn = true;
              Message msg = new Message();
              msg.what = 100681;
              handler.sendMessage(msg);
              finish();
            }

            @Override
            public void onProgress(int i, String s) {
                finish();
            }
          });
  }
  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == HttpUtil.MyFragment_boolen1) {
      User_Name = MyJSON.GetJSONString(httpUtil.getRespBody(), "nickname");
    }else if(msg.what==203){
      HXLogin(phoneNumber);
    }else if(msg.what==100681){
      StopAnim();
    }
    return true;
  }

 
}
