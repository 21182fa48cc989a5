/*
 * Checks the service icon on the home grid after TestServer.login. The first tap must start
 * ConversationActivity, and that screen's title must show the service number. After ChatClient
 * logout, a second tap on the same grid must start nothing and show the re-login toast. Both taps
 * share one MainActivity, so the logout has to come between them.
 */
package com.sec.freshfood.ui.RongLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.APPFragment.HomePageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the home icon named 客服 opens the chat only with the chat session made at log-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest {
    /**
     * Zero-based position of the service icon in home_page_gridview1. It is passed as both
     * position and id, so reordering the grid means changing this.
     */
    private static final int SERVICE_ICON = 8;

    @Test
    public void serviceIconOpensTheChatAfterLogIn() throws Exception {
        TestServer.login();
        MainActivity main = HomePageTest.openHome();
        GridView grid = (GridView) main.findViewById(R.id.home_page_gridview1);
        grid.performItemClick(null, SERVICE_ICON, SERVICE_ICON);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("客服：KEFU_IM_NUMBER_PLACEHOLDER", ((TextView) screen.findViewById(R.id.conversation_service)).getText().toString());

        // The callback bodies are empty and nothing waits on them; the assertions below expect the
        // session to be gone by the next tap.
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        grid.performItemClick(null, SERVICE_ICON, SERVICE_ICON);
        // getNextStartedActivity pops intents, so the first one is already gone and null here
        // means the second tap started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("进入客服失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
