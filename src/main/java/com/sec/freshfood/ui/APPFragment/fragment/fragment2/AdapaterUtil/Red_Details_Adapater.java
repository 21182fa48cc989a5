/*
 * Binds each string map in a list to one row of the red_details_item layout for a list view.
 * getView reads the "money", "Due_to_All" and "Due_to_remaining" keys of the map at the position
 * and writes them into three text views. Those views are kept together in a Houlder stored as the
 * row's tag.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.freshfood.R;

import java.util.HashMap;
import java.util.List;

public class Red_Details_Adapater extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Each map is one row, and the list is held by reference, so getCount follows later changes to
     * it. A missing key is joined into the text as the word null.
     */
    private List<HashMap<String, String>> list = null;
    public Red_Details_Adapater(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.list = list;
    }

    @Override
    public int getCount() {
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


        // A new row is inflated for the position with no parent, so the root layout parameters of
        // red_details_item are not applied by the list.
        convertView = inflater.inflate(R.layout.red_details_item, null);
        Houlder holder = null;
        if (holder == null) {
            holder = new Houlder();
            holder.MoneyText = (TextView) convertView.findViewById(R.id.red_details_item_moneyNumber_TextView);
            holder.Due_to_All_Text = (TextView) convertView.findViewById(R.id.red_details_item_Due_to_All_TextView);
            holder.Due_to_remaining_Text = (TextView) convertView.findViewById(R.id.red_details_item_Due_to_remaining_TextView);
            convertView.setTag(holder);
        } else {
            holder = (Houlder) convertView.getTag();
        }
       holder.MoneyText.setText("¥"+list.get(position).get("money"));
        holder.Due_to_All_Text.setText(list.get(position).get("Due_to_All")+"过期");
        // Html.fromHtml turns the font tag into a color span, so only the day count is colored.
        // For example, a value of 3 yields 还有3天到期 with the 3 drawn in the tag's color.
        String Text="还有"+"<font color='#f23030'>"+list.get(position).get("Due_to_remaining")+"</font>"+"天到期";
        holder.Due_to_remaining_Text.setText(Html.fromHtml(Text));

        return convertView;
    }

    class Houlder {
        TextView MoneyText=null;
        TextView Due_to_All_Text=null;
        TextView Due_to_remaining_Text=null;
    }
}
