/*
 * Tests the card form that both 绑定会员卡 and 更换会员卡 open, reached from the member card page through
 * openForm. submit fills the form in the order it needs: card number and phone, then a code
 * request, then the phone typed again and the pay password, and last the SMS code read from
 * StubServer. It also checks that the bind button stays disabled until the code is in. Cards come
 * from StubServer.issueCard with a pay password, phone and balance, and results are read from
 * /app/ucard/balance, where an account with no bound card reads -1.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 51–52: bind an existing member card (绑定会员卡) and replace the card (更换会员卡). */
@RunWith(RobolectricTestRunner.class)
public class BindMemberCardTest {

    static Public_Activity openForm(int button, String title) throws Exception {
        // The member card page is reached through the My tab, and the button pressed decides which
        // title the form must carry.
        Public2_Activity card = MyMemberCardTest.openCard(MyTab.open()).get();
        card.findViewById(button).performClick();
        Public_Activity form = MyTab.follow(card, Public_Activity.class);
        assertEquals(title, MyMemberCardTest.text(form, R.id.title_activity_title));
        return form;
    }

    static void type(Public_Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Fills card number, phone, the SMS code the server sent and the pay password, then taps 更换. */
    static void submit(Public_Activity form, String cardNo, String phone, String psw) throws Exception {
        submit(form, cardNo, phone, phone, psw);
    }

    /** As above, but the phone field reads {@code typed} once the code has been sent to {@code phone}. */
    static void submit(Public_Activity form, String cardNo, String phone, String typed, String psw) throws Exception {
        type(form, R.id.vip_binding_activity_Card_Edit, cardNo);
        type(form, R.id.vip_binding_activity_Phone_Edit, phone);
        form.findViewById(R.id.vip_binding_activity_SendCode_Edit).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成功发送验证码".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Retyping the phone after the code was sent lets a test send the code to one number and
        // then submit another.
        type(form, R.id.vip_binding_activity_Phone_Edit, typed);
        type(form, R.id.vip_binding_activity_PayPassword_Edit, psw);
        // Every field but the code is filled at this point and the bind button must still be
        // disabled; typing the code is what enables it.
        assertFalse(form.findViewById(R.id.vip_binding_activity_BinDing_Button).isEnabled());
        type(form, R.id.vip_binding_activity_Code_Edit, StubServer.lastSmsCode(phone));
        assertTrue(form.findViewById(R.id.vip_binding_activity_BinDing_Button).isEnabled());
        form.findViewById(R.id.vip_binding_activity_BinDing_Button).performClick();
    }

    static void waitForToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing from the expected text keeps a null latest toast from throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bindingAnIssuedCardMakesItTheAccountsCard() throws Exception {
        String phone = MyTab.freshLogin();
        // The card is issued to this account's phone with pay password 654321 and a balance of 50.
        // Binding it must make it the account's card with that balance.
        String no = StubServer.issueCard("654321", phone, 50);
        Public_Activity form = openForm(R.id.my_vip_binding_button, "绑定会员卡");
        submit(form, no, phone, "654321");
        waitForToast("换卡成功");
        assertTrue(form.isFinishing());
        JSONObject balance = MyTab.call("GET", "/app/ucard/balance", null);
        assertEquals(no, balance.getString("cardId"));
        assertEquals(50, balance.getDouble("balance"), 0.001);
    }

    @Test
    public void aWrongPayPasswordIsRefusedWithTheServerMessage() throws Exception {
        String phone = MyTab.freshLogin();
        String no = StubServer.issueCard("654321", phone, 50);
        Public_Activity form = openForm(R.id.my_vip_binding_button, "绑定会员卡");
        submit(form, no, phone, "999999");
        waitForToast("会员卡密码错误");
        assertFalse(form.isFinishing());
        // With the wrong password nothing is bound, so the balance call still gives -1, as for an
        // account without a card.
        assertEquals(-1, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void replacingTheCardMovesTheBalanceToTheNewCard() throws Exception {
        String phone = MyTab.freshLogin();
        // Worked numbers: the current card holds 20 and the new card 30, so after the change the
        // new card shows 50.
        MyTab.card(phone, 20);
        String next = StubServer.issueCard("654321", phone, 30);
        Public_Activity form = openForm(R.id.my_vip_activity_in_the_card_ll, "更换会员卡");
        submit(form, next, phone, "654321");
        waitForToast("换卡成功");
        JSONObject balance = MyTab.call("GET", "/app/ucard/balance", null);
        assertEquals(next, balance.getString("cardId"));
        assertEquals(50, balance.getDouble("balance"), 0.001);
    }

    @Test
    public void aPhoneChangedAfterTheCodeWasSentIsRefusedOnBothForms() throws Exception {
        String phone = MyTab.freshLogin();
        String other = TestServer.newPhone();
        Public_Activity form = openForm(R.id.my_vip_binding_button, "绑定会员卡");
        // The code goes to the account's phone, but the form is submitted with another number, and
        // the server answers 验证码错误. The replace form is then tried the same way, and the old card
        // stays the account's card.
        submit(form, StubServer.issueCard("654321", other, 50), phone, other, "654321");
        waitForToast("验证码错误");
        assertEquals(-1, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);

        String no = MyTab.card(phone, 20);
        form = openForm(R.id.my_vip_activity_in_the_card_ll, "更换会员卡");
        submit(form, StubServer.issueCard("654321", other, 30), phone, other, "654321");
        waitForToast("验证码错误");
        assertEquals(no, MyTab.call("GET", "/app/ucard/balance", null).getString("cardId"));
    }
}
