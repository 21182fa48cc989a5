/*
 * Builds the contact-support screen, which offers two actions. The hotline action opens the phone
 * dialer with the number filled in. The chat action opens the support conversation, but only when
 * the chat client reports an earlier login. Otherwise the user gets a toast asking to log in
 * again, and this screen never logs in itself.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.sec.freshfood.R;
import com.sec.freshfood.ui.RongLog.ConversationActivity;
import com.sec.freshfood.utils.ToastFactory;

/**
 * 联系客服: 客服热线(打开拨号界面)和在线客服(客服会话, 需要登录时已创建的会话).
 */
public class My_Customer_service_Activity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_customer_service, container, false);
        view.findViewById(R.id.customer_service_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number prefilled, and the user still
                // has to press call, so no call permission is needed here.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 400-000-0000")));
            }
        });
        view.findViewById(R.id.customer_service_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check looks for a login that already happened, so a chat session must have
                // been set up elsewhere before this screen can open the conversation.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    // The built intent opens ConversationActivity for the given service IM number,
                    // with the user's nickname shown in the conversation.
                    startActivity(new IntentBuilder(getActivity())
                            .setTargetClass(ConversationActivity.class)
                            .setServiceIMNumber("KEFU_IM_NUMBER_PLACEHOLDER")
                            .setShowUserNick(true)
                            .build());
                } else {
                    ToastFactory.showShort(getContext(), "进入客服失败，请重新登录");
                }
            }
        });
        return view;
    }
}
