/*
 * Checks the tasting-activity screens: the list page with its current and history tabs, the
 * details page, redeeming with points, WeChat sharing, the rules page and the prompts shown to
 * non-members. openForetaste reaches the list page through the home tab's IvForetaste button. tab
 * and list find a tab's fragment among the child fragments of the page's fragments. details opens
 * the details page directly after setting the static LastLoginInfo.foretasteGoodsId, which selects
 * the tasting shown. Failure paths point Declare.Production_Service at a port with no listener.
 * The last test binds the two adapters straight to one reused row to check that per-row marks do
 * not carry over.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sec.freshfood.Bean.ForetasteBean;
import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.Adapater.CurrentForetasteAdapter;
import com.sec.freshfood.ui.APPFragment.Adapater.HistoryForetasteAdapter;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 66-69: the tasting activities (分享集攒赢试吃), their details, points redeem, WeChat share and rules. */
@RunWith(RobolectricTestRunner.class)
public class ForetasteTest {
    private static Public2_Activity openForetaste() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_home).performClick();
        // The home tab fills in asynchronously, so the test waits until the button both exists and
        // is shown before clicking it.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View button = main.findViewById(R.id.IvForetaste);
                return button != null && button.isShown();
            }
        });
        main.findViewById(R.id.IvForetaste).performClick();
        Intent open = Screens.next(main);
        assertEquals("分享集攒赢试吃", open.getStringExtra("title"));
        return Screens.open(open);
    }

    private static RecyclerView list(Public2_Activity page, Class<? extends Fragment> tab) {
        return (RecyclerView) tab(page, tab).getView().findViewById(R.id.foretasteRecyclerView);
    }

    /**
     * Searches one level down, because the tabs are children of the fragment the page hosts rather
     * than top-level fragments. When no match exists it throws an AssertionError naming the class,
     * so a missing tab fails the test with a clear message.
     */
    private static Fragment tab(Public2_Activity page, Class<? extends Fragment> tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(child)) return child;
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static Public_Activity details(int tasteId) throws Exception {
        // The id is set before the activity is built, because the intent carries only the title.
        LastLoginInfo.foretasteGoodsId = tasteId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Public_Activity.class).putExtra("title", "试吃详情");
        Public_Activity page = Screens.open(intent);
        // 集赞数量： appears once the details have loaded.
        Screens.waitText(page.getWindow().getDecorView(), "集赞数量：");
        return page;
    }

    @Test
    public void currentAndHistoryTastingsOpenDetails() throws Exception {
        NewAccount.login();
        Public2_Activity page = openForetaste();
        // The row text is also passed as the assertion message, so a mismatch prints what the tab
        // actually showed.
        String current = Screens.text(Screens.row(list(page, CurrentForetasteFragment.class), 2, 0));
        assertTrue(current, current.contains("阳光玫瑰葡萄试吃装"));
        page.findViewById(R.id.historyForetaste).performClick();
        String history = Screens.text(Screens.row(list(page, HistoryForetasteFragment.class), 1, 0));
        assertTrue(history, history.contains("赣南脐橙试吃装"));

        // Tapping the 阳光玫瑰 row opens 试吃详情 and stores that tasting's id, 1, in LastLoginInfo.
        Screens.row(list(page, CurrentForetasteFragment.class), 2, 0).performClick();
        assertEquals("试吃详情", Screens.next(page).getStringExtra("title"));
        assertEquals(1, LastLoginInfo.foretasteGoodsId);
    }

    @Test
    public void memberRedeemsATastingWithPoints() throws Exception {
        NewAccount.login();
        NewAccount.openCard();
        Public_Activity page = details(1);
        String shown = Screens.text(page.getWindow().getDecorView());
        // Tasting 1 asks for 3 likes or 50 points, and the member line repeats the 50 points.
        assertTrue(shown, shown.contains("阳光玫瑰葡萄试吃装") && shown.contains("集赞数量：3") && shown.contains("积分数量：50"));
        assertTrue(shown, shown.contains("会员也可用50积分直接兑换。"));

        page.findViewById(R.id.details_exchange).performClick();
        Screens.waitToast("兑换成功，请在我的礼品中查看");
        // After a successful redeem the button stays disabled so the tasting cannot be redeemed
        // twice from this page.
        assertFalse(page.findViewById(R.id.details_exchange).isEnabled());
    }

    @Test
    public void shareToWeChatStopsWhereWeChatIsMissing() throws Exception {
        NewAccount.login();
        NewAccount.openCard();
        Public_Activity page = details(1);
        page.findViewById(R.id.details_weChatShare).performClick();
        // The share sheet is a PopupWindow rather than a dialog, so the test fetches it from the
        // application shadow.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            }
        });
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.wx_share).performClick();
        // WeChat is not installed in the Robolectric environment, so choosing wx_share ends in the
        // install prompt.
        Screens.waitToast("请检查是否安装最新版微信！");
    }

    @Test
    public void rulesTextOpensTheTastingRules() throws Exception {
        NewAccount.login();
        Public2_Activity page = openForetaste();
        page.findViewById(R.id.title_right_text).performClick();
        Public_Activity rules = Screens.open(Screens.next(page));
        Screens.waitText(rules.getWindow().getDecorView(), "开通会员卡即可参加。");
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void nonMemberIsOfferedACardInsteadOfRedeemOrShare() throws Exception {
        NewAccount.login();
        // Without NewAccount.openCard the account has no card, so both redeem and share show the
        // open-card dialog instead.
        Public_Activity page = details(1);
        page.findViewById(R.id.details_exchange).performClick();
        Dialog offer = Screens.waitDialog("您尚未开通会员卡，是否立即开通，享受充值赠送优惠？");
        offer.findViewById(R.id.tv_cancel).performClick();
        // Cancel must only dismiss the dialog.
        assertFalse(offer.isShowing());

        // Cleared first so the final assertion proves that confirming the dialog set the flag.
        Declare.noVipCard = false;
        page.findViewById(R.id.details_weChatShare).performClick();
        offer = Screens.waitDialog("您尚未开通会员卡，是否立即开通，享受充值赠送优惠？");
        offer.findViewById(R.id.tv_ok).performClick();
        // Confirming opens 我的会员卡 rather than proceeding with the share.
        Intent card = Screens.next(page);
        assertEquals("我的会员卡", card.getStringExtra("title"));
        assertTrue("the card page shows the no-card screen", Declare.noVipCard);
    }

    @Test
    public void likesOnlyTastingHasNoPointsRedeem() throws Exception {
        NewAccount.login();
        Public_Activity page = details(2);
        // Tasting 2 offers no points option, so its redeem button and points count are hidden with
        // INVISIBLE, which keeps their layout space.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.details_exchange).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.details_integralCount).getVisibility());
    }

    @Test
    public void pointsShortfallIsTold() throws Exception {
        NewAccount.login();
        NewAccount.openCard();
        // One exchange made directly on the server spends the member's points first, so the tap on
        // the page then meets 积分不足.
        NewAccount.call("POST", "cxxact/exchange", "{\"reqBody\":{\"exchangeId\":\"1\"}}");
        Public_Activity page = details(1);
        page.findViewById(R.id.details_exchange).performClick();
        Screens.waitToast("积分不足");
        // A refused redeem leaves the button usable.
        assertTrue(page.findViewById(R.id.details_exchange).isEnabled());
    }

    @Test
    public void listsGoOnAfterAFailedRefreshOrPage() throws Exception {
        NewAccount.login();
        Public2_Activity page = openForetaste();
        // Both tabs must have rows before the server is cut off, so the failures hit refresh and
        // paging rather than the first load.
        Screens.row(list(page, CurrentForetasteFragment.class), 2, 0);
        page.findViewById(R.id.historyForetaste).performClick();
        Screens.row(list(page, HistoryForetasteFragment.class), 1, 0);
        Declare.Production_Service = "http://127.0.0.1:1/"; // nothing listens there
        for (Class<? extends Fragment> type : Arrays.asList(CurrentForetasteFragment.class, HistoryForetasteFragment.class)) {
            Fragment tab = tab(page, type);
            // With the refresh from Screens.refresh and a load-more request both failing, the test
            // waits until the swipe layout is enabled again. Otherwise the list could not be
            // pulled to refresh later.
            final SwipeRefreshLayout swipe = Screens.refresh(tab, R.id.foretaste_swipeLayout);
            ((BaseQuickAdapter.RequestLoadMoreListener) tab).onLoadMoreRequested();
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return swipe.isEnabled();
                }
            });
        }
    }

    @Test
    public void aRecreatedViewKeepsTwoTabs() throws Exception {
        NewAccount.login();
        Public2_Activity page = openForetaste();
        ForetasteFragment foretaste = Screens.recreateView(page, ForetasteFragment.class);
        // The pager must still have exactly two pages after its view is rebuilt. A higher count
        // would mean the tabs were added again.
        assertEquals(2, ((ViewPager) foretaste.getView().findViewById(R.id.foretaste_viewpager)).getAdapter().getCount());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnMarks() throws Exception {
        // Ids 2 and 3 both have type 0 and isPraising 1 and differ only in isPraised. Id 1 has
        // type 1 and isPraising 0.
        List<ForetasteBean.RespBodyBean.TasteListBean> items = GsonUtil.GsonToBean("{\"respHeader\":{\"resultCode\":0},\"respBody\":{\"tasteList\":["
                + "{\"id\":2,\"type\":0,\"isPraising\":1,\"isPraised\":0},{\"id\":3,\"type\":0,\"isPraising\":1,\"isPraised\":1},"
                + "{\"id\":1,\"type\":1,\"isPraising\":0}]}}", ForetasteBean.class).getRespBody().getTasteList();
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        for (BaseQuickAdapter adapter : new BaseQuickAdapter[] {new CurrentForetasteAdapter(), new HistoryForetasteAdapter()}) {
            adapter.setNewData(items);
            // One holder is bound to each item in turn, as a RecyclerView does when it reuses a
            // row. After the last bind (id 1), it must show only that item's state.
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
            for (int i = 0; i < items.size(); i++) adapter.bindViewHolder(row, i);
            // The points count must end up visible after binding the type 1 item.
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.foretaste_integralCount).getVisibility());
            if (adapter instanceof CurrentForetasteAdapter) {
                // For the current adapter, the marks that the earlier isPraising items turned on
                // must be off again for id 1.
                assertFalse(row.itemView.findViewById(R.id.foretaste_Being).getVisibility() == View.VISIBLE);
                assertFalse(row.itemView.findViewById(R.id.foretaste_joinState).getVisibility() == View.VISIBLE);
            }
        }
    }
}
