/*
 * Counts down a resend label: each tick writes the remaining whole seconds, and on finish the
 * label is re-enabled and restyled only when the input field holds at least 11 characters.
 */
package com.sec.freshfood.model.entity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;

public class MyCountdown extends CountDownTimer {

    private TextView textView=null;
    private EditText editText=null;
    private Activity activity=null;


    public MyCountdown(long millisInFuture, long countDownInterval, TextView t,EditText e,Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView=t;
        this.editText=e;
        this.activity=activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast binds before the division, so 59500 ms becomes 59.
        int s=(int)millisUntilFinished/1000;
        textView.setText("重新发送（"+s+"秒)");
    }

    @Override
    public void onFinish() {
      // Below 11 characters nothing changes, leaving the last tick text in place.
      if (  editText.length()>=11){
          textView.setEnabled(true);
          textView.setText("重新发送");
          textView.setTextColor(activity.getResources().getColor(R.color.grean2));
          textView.setBackgroundResource(R.drawable.shop_cart_item_service2);
      }
    }
}
