/*
 * Hosts the four bottom tabs in one container. The chosen tab is shown and the others are hidden
 * rather than replaced, so each tab keeps its state. The tabs receive the handler and the host
 * views before they are first shown. They report loading, done, network error and cart changes
 * through handleMessage, which drives the spinner, the retry text and a delayed cart count
 * refresh. onResume reads the shared Declare flags: RELOAD rebuilds the mine tab and reloads the
 * others, and the count request fills Declare.Cart_conut for the badge.
 */
package com.sec.freshfood.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseFragmentActivity;
import com.sec.freshfood.base.MyApplication;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Home_Page_activity;
import com.sec.freshfood.ui.APPFragment.Ification;
import com.sec.freshfood.ui.APPFragment.My_Fragment;
import com.sec.freshfood.ui.APPFragment.ShopCartFragment;
import com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Scan_QR_codeActivity;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.OKhttpManager;

/**
 * 主界面: 首页、分类、购物车、我的 四个选项卡. 首页的标题栏、购物车角标和加入购物车动画的目标都在这里,
 * 各选项卡通过 Handler 通知: arg1 1 开始加载, arg1 2 加载完成, arg1 InterNet_Error 网络错误, what 159 购物车有变化.
 */
public class MainActivity extends BaseFragmentActivity implements Handler.Callback, OKhttpManager.HttpCallback {
    public static final int CART_CHANGED = 159;
    private Handler handler = new Handler(this);
    private OKhttpManager oKhttpManager = new OKhttpManager(this);
    private Home_Page_activity home = new Home_Page_activity();
    private Ification ification = new Ification();
    private ShopCartFragment shopCart = new ShopCartFragment();
    private My_Fragment my = new My_Fragment();
    /**
     * The position in this array is the tab index used throughout, in tab-bar order. tabTexts and
     * the click listeners follow the same order.
     */
    private Fragment[] tabs = {home, ification, shopCart, my};
    private TextView[] tabTexts;
    /**
     * current is -1 until the first selectTab. So the first call neither hides a previous tab nor
     * counts as a switch into the cart.
     */
    private int current = -1;
    private RelativeLayout homeTitle;
    private TextView addressText, rebText, errorText;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.main_root);
        RelativeLayout cartItem = (RelativeLayout) findViewById(R.id.main_tab_cart);
        homeTitle = (RelativeLayout) findViewById(R.id.main_home_title);
        ImageView qr = (ImageView) findViewById(R.id.main_qr_image);
        ImageView search = (ImageView) findViewById(R.id.main_search_image);
        addressText = (TextView) findViewById(R.id.main_address_text);
        rebText = (TextView) findViewById(R.id.main_cart_badge);
        errorText = (TextView) findViewById(R.id.main_error_text);
        loading = (ProgressBar) findViewById(R.id.main_loading);
        tabTexts = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_ification),
                (TextView) findViewById(R.id.main_tab_cart_text), (TextView) findViewById(R.id.main_tab_my)};

        // 选项卡在创建视图前就要拿到 Handler 和宿主的控件
        home.setHandler(handler);
        home.SetHead_title(homeTitle, qr, (ImageView) findViewById(R.id.main_address_image1), (ImageView) findViewById(R.id.main_address_image2),
                search, (LinearLayout) findViewById(R.id.main_address_layout), addressText);
        home.setGoodsCartItem(cartItem);
        home.setRLL(root);
        home.setRebText(rebText);
        ification.setHandler(handler);
        ification.setGoodsCartItem(cartItem);
        ification.setRLL(root);
        ification.setRebText(rebText);
        shopCart.setHandler(handler);
        shopCart.setRebText(rebText);
        my.setHandler(handler);

        for (int i = 0; i < tabTexts.length; i++) {
            final int index = i;
            // The cart tab listens on its wrapping layout, which also holds the badge, rather than
            // on its text. So index 2 uses cartItem.
            View item = i == 2 ? cartItem : tabTexts[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Scan_QR_codeActivity.class));
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Public2_Activity.class);
                intent.putExtra("title", "search");
                startActivity(intent);
            }
        });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the text and reloads the current tab. reload does nothing for the
                // mine tab.
                errorText.setVisibility(View.GONE);
                reload(current);
            }
        });
        selectTab(Declare.TAB);
        // Every tab was just created, so RELOAD is cleared to keep the first onResume from
        // reloading everything again.
        Declare.RELOAD = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store name may have changed on another screen, so it is reapplied on every resume.
        addressText.setText(Declare.Stores_name);
        if (Declare.RELOAD) {
            Declare.RELOAD = false;
            // The order is: replace the mine tab first, then select Declare.TAB, then reload tabs
            // 0–2. reload skips any tab that was never added.
            renewMyTab();
            selectTab(Declare.TAB);
            for (int i = 0; i < 3; i++) {
                reload(i);
            }
        }
        // The count is refreshed on every resume, whether or not RELOAD was set.
        getCartCount();
    }

    private void selectTab(int index) {
        // An out-of-range index and a tap on the current tab both do nothing, so tapping the
        // active tab does not reload it.
        if (index < 0 || index >= tabs.length || index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(tabs[current]);
            tabTexts[current].setTextColor(Color.parseColor("#666666"));
        }
        // If the cart's edit control is checked when the user leaves the cart, it is clicked once
        // so it is unchecked.
        if (current == 2 && shopCart.getEditro_text().isChecked()) {
            shopCart.getEditro_text().performClick();
        }
        // The first visit adds the fragment to main_content, and later visits only show it.
        if (tabs[index].isAdded()) {
            ft.show(tabs[index]);
        } else {
            ft.add(R.id.main_content, tabs[index]);
        }
        // commitNow applies the transaction before returning, so isAdded is already true when
        // reload checks it below.
        ft.commitNow();
        // This is computed before current changes. It is true only when switching into the cart
        // from another tab, not when the cart is the first tab shown.
        boolean refreshCart = index == 2 && current >= 0;
        current = index;
        tabTexts[index].setTextColor(Color.parseColor("#4CAF50"));
        homeTitle.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        errorText.setVisibility(View.GONE);
        if (refreshCart) {
            reload(2);
        }
    }

    /**
     * 登录状态变了: 我的 页面换成新的一个, 像刚启动时一样按当前的登录状态显示
     */
    private void renewMyTab() {
        // A mine tab that was never shown has nothing to replace. The existing instance is added
        // when it is first selected.
        if (!my.isAdded()) {
            return;
        }
        // The old fragment is removed in the same transaction that adds the new one. The new one
        // is added only if mine is the visible tab; otherwise selectTab adds it later.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().remove(my);
        my = new My_Fragment();
        my.setHandler(handler);
        // tabs[3] must be updated as well, because selectTab and reload read the array, not the
        // field.
        tabs[3] = my;
        if (current == 3) {
            ft.add(R.id.main_content, my);
        }
        ft.commitNow();
    }

    /**
     * 重新加载一个已经显示过的选项卡 (我的 页面在自己的 onResume 里刷新)
     */
    private void reload(int index) {
        // Tabs never added are skipped, and index 3 matches no branch.
        if (index < 0 || !tabs[index].isAdded()) {
            return;
        }
        if (index == 0) {
            home.Flash();
        } else if (index == 1) {
            ification.Flash();
        } else if (index == 2 && LastLoginInfo.IS_LOGIN) {
            shopCart.page = 1;
            shopCart.setHeadTitle();
            shopCart.flash_list();
        }
    }

    /**
     * 购物车数量, 结果放进 Declare.Cart_conut 并显示在角标上
     */
    private void getCartCount() {
        if (LastLoginInfo.IS_LOGIN) {
            // The reply arrives in onSuccess with the GET_SHOP_CAR_COUNT flag.
            oKhttpManager.doGetAsync(this, Declare.Production_Service + "/app/busi/cartcount", Constants.GET_SHOP_CAR_COUNT);
        } else {
            // When logged out the count is "0", which hides the badge.
            Declare.Cart_conut = "0";
            setCartBadge();
        }
    }

    private void setCartBadge() {
        // "0" or an empty string hides the badge. Any other string is shown as it is, for example
        // "3".
        if ("0".equals(Declare.Cart_conut) || "".equals(Declare.Cart_conut)) {
            rebText.setVisibility(View.GONE);
        } else {
            rebText.setVisibility(View.VISIBLE);
            rebText.setText(Declare.Cart_conut);
        }
        // The cart's header is refreshed only once the cart fragment has been added.
        if (shopCart.isAdded()) {
            shopCart.setHeadTitle();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CART_CHANGED) {
            // 加入购物车的动画要 1 秒, 请求在这期间完成, 落下时再刷新数量
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCartCount();
                }
            }, 1000);
        } else if (msg.arg1 == 1 && (current < 2 || LastLoginInfo.IS_LOGIN)) {
            // 未登录时 我的 页面不发请求, 也就不会有加载完成的消息
            loading.setVisibility(View.VISIBLE);
        } else if (msg.arg1 == 2) {
            // Done hides both the spinner and any error text.
            loading.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        } else if (msg.arg1 == HttpUtil.InterNet_Error) {
            // An error replaces the spinner with the retry text, and tapping that text reloads the
            // current tab.
            loading.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
        // Every message is reported as handled, including any that match no branch.
        return true;
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Only the count flag is handled. A nonzero result code leaves the badge as it was.
        if (flag == Constants.GET_SHOP_CAR_COUNT) {
            JSON_Tool tool = new JSON_Tool(info.getRetDetail());
            if (tool.getRequesCode() == 0) {
                String count = JSON_Tool.GetJsonString(tool.getRequseBody(), "count");
                // An empty count becomes "0", so the badge hides instead of showing blank.
                Declare.Cart_conut = count.length() > 0 ? count : "0";
                setCartBadge();
            }
        }
    }

    /**
     * A failed count request changes nothing, so the previous badge stays.
     */
    @Override
    public void onError(HttpInfo info, int flag) {
    }

    @Override
    public void onBackPressed() {
        // Back exits through MyApplication instead of only finishing this activity.
        MyApplication.getInstance().exit();
    }
}
