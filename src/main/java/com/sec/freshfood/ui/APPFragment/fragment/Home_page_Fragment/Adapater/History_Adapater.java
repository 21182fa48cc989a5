package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Adapater;

import android.content.Context;

import java.util.List;

/**
 * The search-history grid: the same keyword cells as the hot grid, latest search first.
 */
public class History_Adapater extends Hot_Adapater {

    public History_Adapater(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public Object getItem(int position) {
        return list.get(list.size() - 1 - position);
    }
}
