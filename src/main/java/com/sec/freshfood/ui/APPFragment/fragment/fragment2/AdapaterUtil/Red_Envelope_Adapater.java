/*
 * Turns a list of string maps into rows of the red_envelope_item layout, one map per row. For each
 * row, getView shows "serialType" as the name, "amount" as the money text, and "createTime" as a
 * formatted date-time. It reads "createTime" as milliseconds since the epoch.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.freshfood.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Red_Envelope_Adapater  extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<HashMap<String, String>> list = null;
    public Red_Envelope_Adapater(Context context, List<HashMap<String, String>> list) {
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


        convertView = inflater.inflate(R.layout.red_envelope_item, null);
        Houlder holder = null;
        if (holder == null) {
            holder = new Houlder();
            holder.Name = (TextView) convertView.findViewById(R.id.red_envelope_item_activityName_TextView);
            holder.Add_Time = (TextView) convertView.findViewById(R.id.ed_envelope_item_Due_to_All_TextView);
            holder.Money = (TextView) convertView.findViewById(R.id.red_envelope_item_moneyNumber_TextView);
            convertView.setTag(holder);
        } else {
            holder = (Houlder) convertView.getTag();
        }

        // The pattern gives 24-hour time in the device's default time zone. For example, a
        // createTime of 60000 prints as 1970-01-01 00:01:00 when that zone is UTC.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createTime=list.get(position).get("createTime");

        // createTime must be a decimal number string. Long.valueOf throws NumberFormatException
        // when it is null or not numeric, and that exception leaves getView.
        long ctl=Long.valueOf(createTime);
        Date date=new Date(ctl);

        holder.Name.setText(list.get(position).get("serialType"));
        holder.Add_Time.setText(format.format(date));
        // The amount is shown exactly as stored, with no currency sign added.
        holder.Money.setText(list.get(position).get("amount"));
        return convertView;
    }

    class Houlder {
        TextView Name=null;
        TextView Add_Time=null;
        TextView Money=null;
    }
}
