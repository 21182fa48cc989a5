/*
 * Lists shake prize products. Each row shows the item's image in a Fresco SimpleDraweeView, its
 * name, and String1 followed by 份 in parentheses.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.Shake_Rule_Bean;
import com.sec.freshfood.R;

import java.util.ArrayList;
import java.util.List;

public class SharkRuleAdapater extends BaseAdapter {
	private Context context = null;
	private List<Shake_Rule_Bean.RespBodyBean.ShakeProdBean.ShakeProdListBean> list = new ArrayList<>();
	private LayoutInflater inflater = null;
	/**
	 * The caller's list is kept rather than copied, so the initial empty ArrayList is replaced and
	 * changes made by the caller show after notifyDataSetChanged.
	 */
	public SharkRuleAdapater(Context context,List<Shake_Rule_Bean.RespBodyBean.ShakeProdBean.ShakeProdListBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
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
		Houlder houlder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.shark_rule_gift_item,null);
			houlder = new Houlder();
			houlder.image = (SimpleDraweeView)convertView.findViewById(R.id.shark_rule_gift_simpleView);
			houlder.name = (TextView)convertView.findViewById(R.id.shark_rule_name_textView);
			houlder.unit = (TextView)convertView.findViewById(R.id.shark_rule_String_textView);
			convertView.setTag(houlder);
		}else{
			houlder = (Houlder)convertView.getTag();
		}
		// Fresco fetches the image from the string URI; all three views are reset on each bind, so
		// a recycled row shows only the current item.
		houlder.image.setImageURI(list.get(position).getImgUrl());
		houlder.name.setText(list.get(position).getName());
		// For example, a String1 of 2 is shown as (2份).
		houlder.unit.setText("("+list.get(position).getString1()+"份)");
		return convertView;
	}
	class Houlder{
		SimpleDraweeView image = null;
		TextView name,unit;
	}
}
