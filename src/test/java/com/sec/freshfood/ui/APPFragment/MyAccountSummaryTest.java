/*
 * Robolectric tests of the account summary on MainActivity's 我的 tab, built on MyTab's helpers: a
 * freshly registered and logged-in account, server-side set-up calls, and the opened tab. The
 * second test checks that a reply delivered to a My_Fragment that has been replaced does not
 * overwrite the page.
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 43: the account summary on the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountSummaryTest {
    @Test
    public void showsNameCouponsCardAndOrderBadges() throws Exception {
        String phone = MyTab.freshLogin();
        // One unpaid order with payType 2 to a new address gives a to-pay badge of "1", while the
        // to-send badge stays invisible.
        MyTab.order(40001, MyTab.addAddress("张三"), 2);
        MainActivity main = MyTab.open();
        // The phone is masked as its first three digits, four asterisks, then the rest from index
        // 7, so 13912345678 shows as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.my_fragment_Name_text));
        assertEquals("0张", text(main, R.id.my_fragment_rebpa_text));
        assertEquals("无会员卡", text(main, R.id.my_fragment_vip_text));
        assertEquals("1", text(main, R.id.My_Order_to_pay_Text));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.My_Order_to_Send_Text).getVisibility());
        assertEquals("签到", text(main, R.id.tv_signIn));
    }

    @Test
    public void aLateReplyToAReplacedPageIsDropped() throws Exception {
        String phone = MyTab.freshLogin();
        Declare.TAB = 0;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_my).performClick();
        // Keeps the My_Fragment that exists before the reload. If several match, the last one
        // listed wins.
        My_Fragment old = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof My_Fragment) old = (My_Fragment) f;
        }
        // a log-in elsewhere: back on the main screen the page is made anew, then a reply to the old one arrives
        Declare.RELOAD = true;
        main.pause().resume();
        HttpInfo reply = HttpInfo.Builder().setUrl(Declare.Production_Service).build();
        reply.setRetDetail("{\"respHeader\":{\"resultCode\":0},\"respBody\":{}}");
        // A reply with resultCode 0 and an empty respBody is handed to the old fragment. After
        // settling, the name must still show the masked phone.
        old.onSuccess(reply, 205346);
        TestServer.settle();
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main.get(), R.id.my_fragment_Name_text));
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
