/*
 * Shows a grid of image paths. Each non-empty path is loaded into its cell through GlideUtils, and
 * an empty string shows the plus drawable instead.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sec.freshfood.R;
import com.sec.freshfood.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class Order_shop_Evaluation_Adapater extends BaseAdapter {
    private LayoutInflater inflater=null;
    private Activity activity =null;
    /**
     * The constructor replaces this initial list with the caller's own list, so later changes the
     * caller makes appear after notifyDataSetChanged.
     */
    private List<String> path = new ArrayList<>();

    public Order_shop_Evaluation_Adapater(Activity activity,List<String> listpath){
        this.activity=activity;
        inflater=LayoutInflater.from(this.activity);
        path = listpath;

    }
    @Override
    public int getCount() {
        return path.size();
    }

    @Override
    public Object getItem(int i) {
        return path.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Houlder houlder;
        if(view==null){
            view=inflater.inflate(R.layout.order_shop_gird_item_activity,null);
            houlder=new Houlder();
            houlder.imageView=(ImageView)view.findViewById(R.id.order_shop_evaluation_gird_item_image);
            view.setTag(houlder);
        }else{
            houlder=(Houlder)view.getTag();
        }
        // Both branches set the image on every bind, so a recycled cell is always reassigned
        // rather than keeping the picture of the path it showed before.
        if(path.get(i).length()>0){
            GlideUtils.loadImageView(activity,path.get(i) ,houlder.imageView);

        }else{
            houlder.imageView.setImageResource(R.drawable.plus);
        }

        return view;
    }
    class Houlder{
        ImageView imageView =null;
    }
}
