/*
 * Web screen that always shows the title bar and fills it from the "title" extra.
 */
package com.sec.freshfood.ui.html;

import android.os.Bundle;

/**
 * 带标题的网页: extra "url" 和标题 "title".
 */
public class WebView_Activity extends DroidHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, because titleText is assigned only there.
        titleText.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected boolean showTitle() {
        return true;
    }
}
