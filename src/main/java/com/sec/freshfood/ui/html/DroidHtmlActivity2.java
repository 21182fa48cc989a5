package com.sec.freshfood.ui.html;

import android.webkit.JavascriptInterface;

import com.sec.freshfood.constant.Declare;

/**
 * 选择省市区的网页 (extra "url", "countrol" 为 "true" 时显示标题栏). 网页调用 window.android.selectAddress(json)
 * 交回选择 {provId, cityId, countryId, provName, cityName, countryName}, 放进 Declare.Select_Addrss_Json 后关闭.
 */
public class DroidHtmlActivity2 extends DroidHtmlActivity {

    @Override
    protected boolean showTitle() {
        return "true".equals(getIntent().getStringExtra("countrol"));
    }

    @Override
    protected Object bridge() {
        return new AddressBridge();
    }

    protected class AddressBridge extends Bridge {
        @JavascriptInterface
        public void selectAddress(String json) {
            Declare.Select_Addrss_Json = json;
            finish();
        }
    }
}
