/*
 * Shows either top-up records or consumption records in one list. getCount, getItem and getView
 * use the top-up list whenever it is non-null and otherwise use the consumption list, so one of
 * the two must be set before the list asks for its count. Each row shows the icon from setImageId,
 * the amount prefixed by fh, and the creation time with a label for top-up or consumption.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.freshfood.Bean.Cnsumption_Record_Bean;
import com.sec.freshfood.Bean.Top_Up_record_Bean;
import com.sec.freshfood.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConsumptionAdapater extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<Top_Up_record_Bean.RespBodyBean.RecordsBean> Top_Up_bean = null;
    private List<Cnsumption_Record_Bean.RespBodyBean.RecordsBean> cnsumption_record_bean = null;
    /**
     * Same icon for every row. It stays 0 until setImageId is called.
     */
    private int imageid = 0;
    /**
     * Sign text put before each amount. The default "+" with amount 30 shows "+30", and setfh("-")
     * shows "-30".
     */
    private String fh="+";

    public ConsumptionAdapater(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListS(List<Top_Up_record_Bean.RespBodyBean.RecordsBean> bean) {
        this.Top_Up_bean = bean;
    }

    public void setListC(List<Cnsumption_Record_Bean.RespBodyBean.RecordsBean> bean) {
        this.cnsumption_record_bean = bean;
    }
    public void setfh(String fh) {
        this.fh = fh;
    }



    public void setImageId(int id) {
        this.imageid = id;
    }

    @Override
    public int getCount() {
        // When both lists are set, the top-up list wins, and the consumption list is ignored.
        return Top_Up_bean != null ? Top_Up_bean.size() : cnsumption_record_bean.size();
    }

    @Override
    public Object getItem(int position) {
        return Top_Up_bean != null ? Top_Up_bean.get(position) : cnsumption_record_bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder hoS = null;
        if (convertView == null) {
            hoS = new Houlder();
            convertView = inflater.inflate(R.layout.record_item, null);
            hoS.imageView = (ImageView) convertView.findViewById(R.id.rerord_item_image);
            hoS.money = (TextView) convertView.findViewById(R.id.rerord_item_money);
            hoS.payNo = (TextView) convertView.findViewById(R.id.rerord_item_payno);
            hoS.Time = (TextView) convertView.findViewById(R.id.rerord_item_time);
            convertView.setTag(hoS);
        } else {
            hoS = (Houlder) convertView.getTag();
        }
        hoS.imageView.setImageResource(imageid);
        if(Top_Up_bean != null){
            hoS.money.setText(fh+Top_Up_bean.get(position).getAmount());
            // The creation time is read as epoch milliseconds, as Date(long) expects. It is
            // formatted in the device's default time zone, such as "2020-01-05 14:03:09".
            long ctl = Top_Up_bean.get(position).getCreateTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(ctl);
            hoS.Time.setText("充值时间： " + sdf.format(date));
        }else{
            hoS.money.setText(fh+cnsumption_record_bean.get(position).getAmount());
            long ctl = cnsumption_record_bean.get(position).getCreateTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(ctl);
            hoS.Time.setText("消费时间： " + sdf.format(date));
        }

        return convertView;
    }

    /**
     * View holder kept in the row's tag. payNo is looked up but never filled.
     */
    class Houlder {
        ImageView imageView = null;
        TextView money;
        TextView payNo;
        TextView Time;
    }
}
