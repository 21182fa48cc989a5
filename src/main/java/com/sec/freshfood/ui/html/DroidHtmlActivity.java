/*
 * Hosts a WebView page and exposes a Java bridge object to its scripts. Subclasses choose the
 * title bar and the bridge by overriding showTitle and bridge. Both are called during this
 * onCreate, so they run before any subclass code that follows super.onCreate. The login trackId is
 * stored as a cookie before the first load, and Back steps through the page history before it
 * closes the screen.
 */
package com.sec.freshfood.ui.html;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseFragmentActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.LoginActivity;

/**
 * 商城的网页: 打开 extra "url", Declare.DroidHtml_Title 决定是否显示标题栏, 返回键先在网页里后退.
 * 网页通过 window.android 调用: goCart() 回到主界面的购物车选项卡, openComments(prodId) 商品评价, login() 登录, close() 关闭.
 */
public class DroidHtmlActivity extends BaseFragmentActivity {
    protected WebView webView;
    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_activity);
        webView = (WebView) findViewById(R.id.html_webview);
        titleText = (TextView) findViewById(R.id.html_title);
        // Called inside super.onCreate, so an override can rely only on the intent, not on fields
        // a subclass sets afterwards.
        findViewById(R.id.html_title_layout).setVisibility(showTitle() ? View.VISIBLE : View.GONE);
        findViewById(R.id.html_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A fixed title takes precedence: the page's title is shown only when no "title"
                // extra was passed, so WebView_Activity's title is not overwritten.
                if (getIntent().getStringExtra("title") == null) {
                    titleText.setText(title);
                }
            }
        });
        // Registered before loadUrl so the object is already there when the first page's scripts
        // run.
        webView.addJavascriptInterface(bridge(), "android");
        String url = getIntent().getStringExtra("url");
        // 网页的登录状态和应用一致, 注销时这些 cookie 被清掉
        if (LastLoginInfo.IS_LOGIN && LastLoginInfo.LL_TRACEID != null && url != null && url.length() > 0) {
            // Set before loadUrl so the first request already carries trackId; it is skipped when
            // logged out or when there is no url for the cookie to bind to.
            CookieManager.getInstance().setCookie(url, "trackId=" + LastLoginInfo.LL_TRACEID);
        }
        webView.loadUrl(url);
    }

    protected boolean showTitle() {
        return Declare.DroidHtml_Title;
    }

    protected Object bridge() {
        return new Bridge();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field must not be used after
        // this.
        webView.destroy();
        super.onDestroy();
    }

    protected class Bridge {
        @JavascriptInterface
        public void goCart() {
            // The shared Declare flags are set before finish, so they are already in place when
            // this screen closes.
            Declare.RELOAD = true;
            Declare.TAB = 2;
            finish();
        }

        @JavascriptInterface
        public void openComments(String prodId) {
            Intent intent = new Intent(DroidHtmlActivity.this, Public2_Activity.class);
            intent.putExtra("title", "商品评价");
            intent.putExtra("ProdId", prodId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void login() {
            startActivity(new Intent(DroidHtmlActivity.this, LoginActivity.class));
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
