/*
 * Supplies one keyword cell per string for the hot-search grid, and History_Adapater reuses it
 * unchanged for search history. Cells are recycled through convertView. The cell layout's root is
 * itself a TextView, which receives the keyword text.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.freshfood.R;

import java.util.List;

/**
 * One keyword cell per entry of the hot-search grid; item clicks are handled by the fragment.
 */
public class Hot_Adapater extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<String> list = null;

    public Hot_Adapater(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is stored as given, so it must be non-null; a null list fails here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root view is the TextView cast on the next line.
            convertView = inflater.inflate(R.layout.search_keyword_item, parent, false);
        }
        ((TextView) convertView).setText((String) getItem(position));
        return convertView;
    }
}
