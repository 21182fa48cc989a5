package com.sec.freshfood.ui.APPFragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Test helper: the main screen opened on its cart tab, and the server's view of the cart. */
class CartScreen {
    final MainActivity main;
    final View cart;

    /** Opens the main screen and its cart tab, and waits until n rows are shown. */
    CartScreen(final int n) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        cart = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter() != null && list().getAdapter().getCount() == n && list().getChildCount() == n;
            }
        });
    }

    ListView list() {
        return (ListView) cart.findViewById(R.id.shop_cat_listview);
    }

    View row(int i) {
        return list().getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return text(cart, id);
    }

    String total() {
        return text(R.id.shop_cart_all_money_textview) + text(R.id.shop_cart_all_money_textview2);
    }

    static JsonArray serverCart() throws Exception {
        return Shopper.ok(Shopper.call("GET", "/app/busi/cart", null)).getAsJsonArray("carts");
    }
}
