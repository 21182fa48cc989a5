package com.sec.freshfood.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sec.freshfood.annotation.ModelPanel;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.LoginActivity;

/**
 * Base of the app's screens: each one is listed in MyApplication (for exit()), and a
 * screen marked {@code @ModelPanel(needLogin = true)} sends a logged-out user to LoginActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        ModelPanel panel = getClass().getAnnotation(ModelPanel.class);
        if (panel != null && panel.needLogin() && !LastLoginInfo.IS_LOGIN) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
