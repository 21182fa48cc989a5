/*
 * Tests the red packet page opened from the 我的 tab. A completed order earns a packet, the balance
 * label and history list show it, and rebuilding the page's view requests the history again
 * without doubling the row. The order is moved to received through the stub server and the confirm
 * call before the page is opened, so the packet already exists when the page loads.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 57: my red packets (我的红包), opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    @Test
    public void redPacketRowShowsBalanceAndPackets() throws Exception {
        // a received order of 本地菠菜 (¥4.50 + ¥6.00 freight) returns 2%: ¥0.21
        MyTab.freshLogin();
        // Orders SKU 40001 to a newly added address. The stub server then marks it paid and
        // shipped, and the confirm-receipt call moves it to received.
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 2);
        StubServer.markPaid(subsId);
        StubServer.markShipped(subsId);
        MyTab.call("POST", "/app/busi/subs/confirm/ship/" + subsId, null);
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_red_envelope).performClick();
        Public2_Activity page = MyTab.follow(main, Public2_Activity.class);
        assertEquals("我的红包", ((TextView) page.findViewById(R.id.title_activity_title)).getText().toString());
        // The balance label shows the packet amount followed by 元.
        assertEquals("0.21元", ((TextView) page.findViewById(R.id.my_red_Number_text)).getText().toString());
        final ListView list = (ListView) page.findViewById(R.id.my_red_hestory_listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history fills asynchronously; exactly one row means one packet was granted.
                return list.getAdapter().getCount() == 1;
            }
        });
        // Screens.text gathers the row's text so both the reason and the signed amount can be
        // checked in one string.
        String row = Screens.text(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("下单返红包") && row.contains("+0.21"));

        // the page's view made again asks again and shows the packet once
        My_Red_envelope_Activity red = Screens.recreateView(page, My_Red_envelope_Activity.class);
        final ListView again = (ListView) red.getView().findViewById(R.id.my_red_hestory_listview);
        // The old adapter is kept so the wait can tell when the new load has replaced it.
        final ListAdapter before = again.getAdapter();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getAdapter() != before;
            }
        });
        // Still one row after the reload, so the history is replaced rather than appended to.
        assertEquals(1, again.getAdapter().getCount());
    }
}
