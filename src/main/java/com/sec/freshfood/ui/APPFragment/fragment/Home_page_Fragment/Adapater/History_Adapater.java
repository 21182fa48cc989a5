package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Adapater;

import android.content.Context;

import java.util.List;

/**
 * The search-history grid: the same keyword cells as the hot grid.
 */
public class History_Adapater extends Hot_Adapater {

    public History_Adapater(Context context, List<String> list) {
        super(context, list);
    }
}
