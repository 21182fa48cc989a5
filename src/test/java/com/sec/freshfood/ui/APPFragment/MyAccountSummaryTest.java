package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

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
        MyTab.order(40001, MyTab.addAddress("张三"), 2);
        MainActivity main = MyTab.open();
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.my_fragment_Name_text));
        assertEquals("0张", text(main, R.id.my_fragment_rebpa_text));
        assertEquals("无会员卡", text(main, R.id.my_fragment_vip_text));
        assertEquals("1", text(main, R.id.My_Order_to_pay_Text));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.My_Order_to_Send_Text).getVisibility());
        assertEquals("签到", text(main, R.id.tv_signIn));
    }

    @Test
    public void leavingWhileTheSummaryLoadsIsFine() throws Exception {
        MyTab.freshLogin();
        Declare.TAB = 0;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_my).performClick();
        main.pause().stop().destroy();
        for (int i = 0; i < 4; i++) {
            TestServer.settle();
        }
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
