/*
 * Shows the customer-service chat screen: its header reads the service number passed on the
 * launching intent, and the back button closes the screen.
 */
package com.sec.freshfood.ui.RongLog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseFragmentActivity;

/**
 * 客服会话界面, 由 IntentBuilder 打开, 带着客服号. 客服服务本身不在本应用里.
 */
public class ConversationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        TextView service = (TextView) findViewById(R.id.conversation_service);
        // The number is read from the extra under IntentBuilder's own key, so the screen shows it
        // only when it is opened through IntentBuilder.
        service.setText("客服：" + getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity; nothing about the conversation is saved here.
                finish();
            }
        });
    }
}
