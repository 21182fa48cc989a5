/*
 * Sends each launch either to the intro screens or to the main screen, and forwards the incoming
 * extras unchanged.
 */
package com.sec.freshfood.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页: 第一次运行(Splash/spboolen 未写)进入引导页, 否则进入主界面; 带来的 extras 原样传下去.
 */
public class WelcomeActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag defaults to false, so a missing preferences file counts as a first run.
    boolean seen = getSharedPreferences("Splash", MODE_PRIVATE).getBoolean("spboolen", false);
    Intent intent = new Intent(this, seen ? MainActivity.class : Splash_screen_Activity.class);
    if (getIntent().getExtras() != null) {
      intent.putExtras(getIntent().getExtras());
    }
    startActivity(intent);
    // Finishing here keeps this screen out of the back stack, so Back from the next screen never
    // returns to it.
    finish();
  }
}
