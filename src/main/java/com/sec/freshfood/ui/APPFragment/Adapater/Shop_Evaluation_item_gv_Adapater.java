/*
 * Supplies one image cell per path string of a review's grid. Cells are recycled through
 * convertView. The cell layout's root is itself the SimpleDraweeView, which is why the recycled
 * view is cast directly. Paths that lack "http" are prefixed with the image host.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;

import java.util.List;

/**
 * The images of one review in its grid. Paths without "http" are relative to the image host.
 */
public class Shop_Evaluation_item_gv_Adapater extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<String> list = null;

    public Shop_Evaluation_item_gv_Adapater(Context context, List<String> list) {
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
            convertView = inflater.inflate(R.layout.shop_evaluation_gv_item, parent, false);
        }
        String path = list.get(position);
        ((SimpleDraweeView) convertView).setImageURI(path.contains("http") ? path : Declare.Service + path);
        return convertView;
    }
}
