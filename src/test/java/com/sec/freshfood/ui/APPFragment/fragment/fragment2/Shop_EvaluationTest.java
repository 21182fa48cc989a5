/*
 * Drives a product's review page end to end: two reviews of product 4 are committed through the
 * stub server, one with an empty img and one with an image path. The expected totals, image count
 * and average are then read from the server's allAppraise reply, rather than fixed at two, and
 * compared with what the page shows. The page is a Public2_Activity built with the title and
 * ProdId extras. The list and the count labels live in the view of its first fragment.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sec.freshfood.Bean.Shop_Evaluation_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.Shopper;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 27: a product's reviews (Public2_Activity "商品评价", opened from the product page with its ProdId). */
@RunWith(RobolectricTestRunner.class)
public class Shop_EvaluationTest {
    @Test
    public void job27_readProductReviews() throws Exception {
        // a review without and one with an image of the spinach, by a customer whose orders arrived
        Shopper.fresh();
        // Each pass places, pays and ships a new order before reviewing it, because the review is
        // tied to that order's subsId. The first pass sends an empty img and the second a path,
        // giving one review of each kind.
        for (String img : new String[]{"", "img/spinach.jpg"}) {
            String subsId = Shopper.order("9", Shopper.addToCart(40001, 1));
            StubServer.markPaid(subsId);
            StubServer.markShipped(subsId);
            Shopper.ok(Shopper.call("POST", "/prod/appraise/commitAppraise",
                    "{subsId:'" + subsId + "',prodId:4,star:8,content:'很嫩',img:'" + img + "'}"));
        }
        // Expected labels are built from this reply: allApprasieNum for the total, imgNotNullNum
        // for the image filter and avgStar for the score.
        JsonObject all = Shopper.ok(Shopper.call("GET", "/prod/appraise/allAppraise/4", null));
        int n = all.get("allApprasieNum").getAsInt();

        Public2_Activity activity = Robolectric.buildActivity(Public2_Activity.class,
                new Intent().putExtra("title", "商品评价").putExtra("ProdId", "4")).setup().get();
        final View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final ListView list = (ListView) page.findViewById(R.id.shop_evaluation_Rv);
        // Polls until the list has an adapter, which is taken as the point where the page's own
        // load has finished and the labels are filled.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals("全部评论(" + n + ")", ((TextView) page.findViewById(R.id.evaluation_Tv)).getText().toString());
        assertEquals("有图评论(" + all.get("imgNotNullNum").getAsInt() + ")",
                ((TextView) page.findViewById(R.id.evaluation_Image_Tv)).getText().toString());
        // The page shows half of avgStar. With only the two reviews here at star 8, avgStar is 8
        // and the label reads 4.0. The 0.01 tolerance absorbs how the label formats the number.
        assertEquals(all.get("avgStar").getAsDouble() / 2,
                Double.parseDouble(((TextView) page.findViewById(R.id.shop_evaluation_start_Tv)).getText().toString()), 0.01);
        assertEquals(n, list.getAdapter().getCount());
        // a review without images shown in a row that held one with images shows none
        int with = 0, without = 0;
        // Keeps the index of the last review without images and the last one with images. Either
        // stays 0 if that kind is absent.
        for (int i = 0; i < n; i++) {
            if (((Shop_Evaluation_Bean.RespBodyBean.AppraiseListBean) list.getAdapter().getItem(i)).getAppraiseImg().isEmpty()) without = i;
            else with = i;
        }
        // The row is bound first to an image review so its grid gets an adapter, then rebound in
        // place to an imageless review. Its grid adapter must be cleared by that rebind, or a
        // recycled row would keep showing the previous review's pictures.
        View row = list.getAdapter().getView(with, null, list);
        list.getAdapter().getView(without, row, list);
        assertNull(((GridView) row.findViewById(R.id.shop_evaluation_Gv)).getAdapter());
        // Tapping the 有图评论 filter must narrow the list to exactly the server's imgNotNullNum.
        page.findViewById(R.id.evaluation_Image_Tv).performClick();
        assertEquals(all.get("imgNotNullNum").getAsInt(), list.getAdapter().getCount());
    }
}
