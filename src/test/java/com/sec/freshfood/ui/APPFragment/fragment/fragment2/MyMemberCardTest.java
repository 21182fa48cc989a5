/*
 * Tests the 我的 tab's member card row and the pages it opens: for an account with no card, for one
 * with a card, and for a tap made before the balance has loaded. The static helpers are shared
 * with the other tests in this package. openCard taps the row and returns the controller of the
 * page that was started. text reads a TextView's string. titleOpenedBy taps a view and returns the
 * "title" extra of the intent that was started. The card and account state are set up on the test
 * server through MyTab before the screens are built.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 49 and 53: my member card (no card / card page) and the card details. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberCardTest {

    /**
     * Returns the controller rather than the activity so that callers can pause and resume the
     * card page themselves.
     */
    static ActivityController<Public2_Activity> openCard(MainActivity main) throws Exception {
        main.findViewById(R.id.My_Vip).performClick();
        ActivityController<Public2_Activity> card = MyTab.followController(main, Public2_Activity.class);
        assertEquals("我的会员卡", text(card.get(), R.id.title_activity_title));
        return card;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the recorded intent, so successive calls each read the intent
     * of their own tap. A tap that starts nothing makes this throw a NullPointerException.
     */
    static String titleOpenedBy(android.app.Activity page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity().getStringExtra("title");
    }

    @Test
    public void cardRowWaitsForTheBalanceToLoad() throws Exception {
        // The row is tapped right after the tab opens, with no wait, so the balance request has
        // not yet been answered.
        MyTab.freshLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.My_Vip).performClick();
        assertEquals("数据还未加载完成，请稍等", ShadowToast.getTextOfLatestToast());
        // A null here proves that the tap started no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutACardThePageOffersOpenAndBindAndClosesOnceACardIsBound() throws Exception {
        String phone = MyTab.freshLogin();
        MainActivity main = MyTab.open();
        assertEquals("无会员卡", text(main, R.id.my_fragment_vip_text));
        ActivityController<Public2_Activity> card = openCard(main);
        Public2_Activity page = card.get();
        assertTrue(text(page, R.id.my_vip_instructions_text).contains("绑定原卡"));
        ((CheckBox) page.findViewById(R.id.my_vip_Open_card_information)).setChecked(false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_vip_instructions).getVisibility());
        assertEquals("开通会员卡", titleOpenedBy(page, R.id.my_vip_open_button));
        assertEquals("绑定会员卡", titleOpenedBy(page, R.id.my_vip_binding_button));

        // The first resume, made while no card exists, must leave the page open. settle lets that
        // reload finish before isFinishing is read.
        card.pause().resume();
        TestServer.settle();
        assertFalse(page.isFinishing());
        // Binds a card with a zero balance on the server. The next resume sees the card and the
        // page finishes itself, which the wait below checks.
        MyTab.card(phone, 0);
        card.pause().resume();
        final Public2_Activity p = page;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return p.isFinishing();
            }
        });
    }

    @Test
    public void withACardThePageShowsTheBalanceAndItsEntries() throws Exception {
        String phone = MyTab.freshLogin();
        MyTab.card(phone, 88.5);
        MainActivity main = MyTab.open();
        // A balance of 88.5 is shown as 88.5元 on the tab and as ¥88.5 on the card page.
        assertEquals("88.5元", text(main, R.id.my_fragment_vip_text));
        Public2_Activity page = openCard(main).get();
        assertEquals("¥88.5", text(page, R.id.vip_activity_cardid_money_text));
        assertEquals("充值", titleOpenedBy(page, R.id.my_vip_activity_top_up_ll));
        assertEquals("更换会员卡", titleOpenedBy(page, R.id.my_vip_activity_in_the_card_ll));
        // Besides opening a page titled 更换会员卡, the row's first child view carries the same label.
        assertEquals("更换会员卡", ((TextView) ((ViewGroup) page.findViewById(R.id.my_vip_activity_in_the_card_ll)).getChildAt(0)).getText().toString());
        assertEquals("充值记录", titleOpenedBy(page, R.id.my_vip_activity_top_up_histroy_ll));
        assertEquals("消费记录", titleOpenedBy(page, R.id.my_vip_activity_consumption_history_ll));
        assertEquals("会员卡详情", titleOpenedBy(page, R.id.my_vip_activity_card_informatin_ll));
    }

    @Test
    public void cardDetailsShowTheBoundCard() throws Exception {
        String phone = MyTab.freshLogin();
        // The details page is built directly with its title extra while the account has no card,
        // which must give the 您还没有会员卡 toast.
        Robolectric.buildActivity(Public_Activity.class, new Intent().putExtra("title", "会员卡详情")).setup();
        Screens.waitToast("您还没有会员卡");
        String no = MyTab.card(phone, 10);
        Public2_Activity page = openCard(MyTab.open()).get();
        page.findViewById(R.id.my_vip_activity_card_informatin_ll).performClick();
        final Public_Activity details = MyTab.follow(page, Public_Activity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The details load asynchronously, so the wait is for a non-empty card number
                // before the three fields are compared.
                return text(details, R.id.vip_card_informaction_cardNo).length() > 0;
            }
        });
        // no is the card number that MyTab.card returned when it created the card with a balance
        // of 10.
        assertEquals(no, text(details, R.id.vip_card_informaction_cardNo));
        assertEquals(phone, text(details, R.id.vip_card_informaction_phone));
        assertEquals("启用", text(details, R.id.vip_card_informaction_state));
    }
}
