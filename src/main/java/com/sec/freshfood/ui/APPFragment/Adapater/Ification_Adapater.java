/*
 * Drives a vertical category menu in which exactly one row, by index, is drawn as selected. Rows
 * come from a NavListBean list installed through addList. The selected index starts at 0 and is
 * changed by SetItemTextColor, which only stores it, so rows redraw in the new style only when the
 * view is rebound. getView reuses recycled rows through a tag-held Houlder and restyles every row
 * on each bind.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.freshfood.Bean.Ification_DataBean;
import com.sec.freshfood.R;

import java.util.List;

public class Ification_Adapater extends BaseAdapter {
	private List<Ification_DataBean.NavListBean> dataList=null;
	private Context context=null;
	private LayoutInflater inflater=null;
	/**
	 * Index of the highlighted row. The default 0 highlights the first category before any
	 * selection.
	 */
	private int selectTextNumber=0;
	class Houlder{
		TextView Name=null;
	}
	public Ification_Adapater(Context context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
	}
	
	/**
	 * Replaces the list reference. getCount dereferences dataList, so this must run before the
	 * adapter is attached to a view.
	 */
	public void addList(List<Ification_DataBean.NavListBean> list){
		dataList=list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Houlder houlder=null;
		if(convertView==null){
			houlder=new Houlder();
			convertView=inflater.inflate(R.layout.ification_activity_list_item, null);
			houlder.Name=(TextView) convertView.findViewById(R.id.ifiation_acitviry_listview_item);
			convertView.setTag(houlder);
		}else{
			houlder=(Houlder) convertView.getTag();
		}
		houlder.Name.setText(dataList.get(position).getNavName());
		Resources resource =context.getResources();
		ColorStateList csl;
		// Example: with selectTextNumber 2, row 2 gets grean2 text on white in fake bold, and rows
		// 0, 1 and 3 get nation_title_more text on user_input_font with bold off. Both branches
		// set all three attributes so a recycled row never keeps the old selection look.
		if(selectTextNumber==position){
			csl = resource.getColorStateList(R.color.grean2);
			houlder.Name.setBackgroundResource(R.color.white);
			houlder.Name.getPaint().setFakeBoldText(true);
		}else{
			csl = resource.getColorStateList(R.color.nation_title_more);
			houlder.Name.setBackgroundResource(R.color.user_input_font);
			houlder.Name.getPaint().setFakeBoldText(false);
		}
		houlder.Name.setTextColor(csl);
		return convertView;
	}
	/**
	 * Stores only the index; the caller must trigger a redraw to see it.
	 */
	public void SetItemTextColor(int i){
		selectTextNumber=i;
	}

}
