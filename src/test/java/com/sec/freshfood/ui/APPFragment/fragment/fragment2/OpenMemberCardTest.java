/*
 * Tests the 开通会员卡 form opened from the no-card member card page: its field checks, the SMS code
 * and rules checks, and a successful open that starts the payment page. openForm opens the form
 * and waits for the tier grid. fill types valid values, using the SMS code that the stub server
 * recorded. open checks the toast at once, for checks made before any request, and openAndWait
 * waits for it, for checks that need the server's answer. On success the form finishes and passes
 * the amounts to the payment page in string extras. The test then marks that order paid on the
 * stub server and reads the new balance.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 50: open a new member card (开通会员卡), up to the payment that opens it. */
@RunWith(RobolectricTestRunner.class)
public class OpenMemberCardTest {

    /** 我的 → 会员卡 (no card) → 开通新卡, once the tiers are loaded. */
    static Public_Activity openForm() throws Exception {
        // The account is freshly logged in and has no card, so the card page offers the open
        // button.
        Public2_Activity noCard = MyMemberCardTest.openCard(MyTab.open()).get();
        noCard.findViewById(R.id.my_vip_open_button).performClick();
        final Public_Activity form = MyTab.follow(noCard, Public_Activity.class);
        assertEquals("开通会员卡", MyMemberCardTest.text(form, R.id.title_activity_title));
        // The tiers load asynchronously, and the grid has no adapter until they arrive, so tiers
        // are only read or tapped after this wait.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) form.findViewById(R.id.money_gridview)).getAdapter() != null;
            }
        });
        return form;
    }

    static void type(Public_Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Reads the latest toast right after the tap with no wait, so it only suits checks that the
     * form makes before sending anything.
     */
    static void open(Public_Activity form, String toast) {
        form.findViewById(R.id.vip_open_card_activity_open_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Fills the form with a valid name, phone, SMS code and passwords. */
    static void fill(Public_Activity form, String phone) throws Exception {
        type(form, R.id.vip_open_card_activity_name_text, "赵六");
        type(form, R.id.vip_open_card_activity_phone_text, phone);
        // The code is only read from StubServer after the 成功发送验证码 toast. Reading it earlier could
        // find no code for this phone yet.
        form.findViewById(R.id.vip_open_card_activity_sendcode_text).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成功发送验证码".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(form, R.id.vip_open_card_activity_code_text, StubServer.lastSmsCode(phone));
        type(form, R.id.vip_open_card_activity_password_text, "112233");
        type(form, R.id.vip_open_card_activity_confirm_password_text, "112233");
    }

    @Test
    public void openingACardCreatesItsOrderAndThePaymentOpensTheCard() throws Exception {
        final String phone = MyTab.freshLogin();
        Public_Activity form = openForm();
        GridView tiers = (GridView) form.findViewById(R.id.money_gridview);
        // The first tier's label is 充100元 and 赠10元 on two lines.
        assertEquals("充100元\n赠10元", ((TextView) tiers.getAdapter().getView(0, null, tiers)
                .findViewById(R.id.my_text_activity_text)).getText().toString());
        // Chooses the second tier, whose amounts appear in the payment extras checked below.
        tiers.getAdapter().getView(1, null, tiers).findViewById(R.id.my_text_activity_text).performClick();
        fill(form, phone);
        form.findViewById(R.id.vip_open_card_activity_open_button).performClick();

        final Public_Activity f = form;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.isFinishing();
            }
        });
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals("确认支付", pay.getStringExtra("title"));
        // Every extra is passed as a string, so the payment type and amounts are compared as text.
        assertEquals("4", pay.getStringExtra("payType"));
        assertEquals("1", pay.getStringExtra("oper"));
        assertEquals("200", pay.getStringExtra("All_Money"));
        assertEquals("30", pay.getStringExtra("GM"));

        // Paying is the outside payment service's part (here: the test marks the order paid).
        assertTrue(StubServer.markPaid(pay.getStringExtra("subsId")));
        // Paying the 200 and receiving the 30 gift gives a card balance of 200 + 30 = 230.
        assertEquals(230, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        String phone = MyTab.freshLogin();
        Public_Activity form = openForm();
        open(form, "请填写用户名");
        type(form, R.id.vip_open_card_activity_name_text, "赵六");
        type(form, R.id.vip_open_card_activity_phone_text, "1391234");
        // A seven-digit phone is rejected locally, and the send-code button stays disabled until
        // the phone is valid.
        assertTrue(!form.findViewById(R.id.vip_open_card_activity_sendcode_text).isEnabled());
        open(form, "手机号不正确，请重新输入");
        type(form, R.id.vip_open_card_activity_phone_text, phone);
        assertTrue(form.findViewById(R.id.vip_open_card_activity_sendcode_text).isEnabled());
        type(form, R.id.vip_open_card_activity_password_text, "123");
        open(form, "密码长度不够6位");
        type(form, R.id.vip_open_card_activity_password_text, "112233");
        type(form, R.id.vip_open_card_activity_confirm_password_text, "112234");
        open(form, "两次密码不一致，请重新输入");
    }

    /** Taps 开通 and waits for this toast. */
    static void openAndWait(Public_Activity form, final String toast) throws Exception {
        form.findViewById(R.id.vip_open_card_activity_open_button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aWrongCodeOrUntickedRulesStopTheCard() throws Exception {
        String phone = MyTab.freshLogin();
        final Public_Activity form = openForm();
        fill(form, phone);
        // Picks a code that cannot be the real one: 000000, or 111111 if the real code happens to
        // be 000000.
        type(form, R.id.vip_open_card_activity_code_text, "000000".equals(StubServer.lastSmsCode(phone)) ? "111111" : "000000");
        form.findViewById(R.id.vip_open_card_activity_open_button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        type(form, R.id.vip_open_card_activity_code_text, StubServer.lastSmsCode(phone));
        ((CheckBox) form.findViewById(R.id.rule_check)).setChecked(false);
        form.findViewById(R.id.vip_open_card_activity_open_button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请同意会员卡开通和使用规则！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!form.isFinishing());

        ((CheckBox) form.findViewById(R.id.rule_check)).setChecked(true);
        // A phone that was never sent a code gets 验证码错误 even with the code that was issued for the
        // other phone.
        type(form, R.id.vip_open_card_activity_phone_text, TestServer.newPhone());
        openAndWait(form, "验证码错误");
        type(form, R.id.vip_open_card_activity_phone_text, phone);
        // Seven digits pass the earlier length-at-least-six check, yet the open is refused with
        // 支付密码须为6位数字.
        type(form, R.id.vip_open_card_activity_password_text, "1122334");
        type(form, R.id.vip_open_card_activity_confirm_password_text, "1122334");
        openAndWait(form, "支付密码须为6位数字");
        assertTrue(!form.isFinishing());
        // None of the refused attempts started the payment page.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
