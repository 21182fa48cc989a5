// Stand-in for the SpringView library's DefaultFooter: a spinner and a text line below the content.
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends DefaultHeader {
    public DefaultFooter(Context context) {
        super(context, "上拉加载更多", "松开加载更多", "正在加载");
    }
}
