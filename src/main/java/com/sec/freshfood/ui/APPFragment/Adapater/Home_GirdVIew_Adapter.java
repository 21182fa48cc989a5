/*
 * Binds a home-page grid of icons, each showing a Fresco image and a name taken from an
 * IconListBean. The list is given once at construction and read on every call. getView inflates a
 * cell only when the grid offers no view to recycle. A Houlder kept in the view's tag avoids
 * repeated findViewById lookups.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.Home_page_eight_Button_Bean;
import com.sec.freshfood.R;

import java.util.List;

public class Home_GirdVIew_Adapter extends BaseAdapter {
	/**
	 * Caches the two child views of one cell, stored as the cell's tag.
	 */
	class Houlder{
		SimpleDraweeView Image=null;
		TextView Name=null;
	}
	private Context context=null;
	/**
	 * Same list object the caller passed in, not a copy, so later caller edits show up on the next
	 * redraw.
	 */
	private List<Home_page_eight_Button_Bean.RespBodyBean.IconListBean> list=null;
	private LayoutInflater inflater=null;
	public Home_GirdVIew_Adapter(Context context,List<Home_page_eight_Button_Bean.RespBodyBean.IconListBean> listmap){
		this.context=context;
		list=listmap;
		inflater=LayoutInflater.from(this.context);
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
		Houlder houlder=null;
		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder built. Otherwise the holder is read back from the tag.
		if(convertView==null){
			houlder=new Houlder();
			convertView=inflater.inflate(R.layout.home_page_gridview_item, null);
			houlder.Image=(SimpleDraweeView) convertView.findViewById(R.id.home_page_gridview_item_image);
			houlder.Name=(TextView) convertView.findViewById(R.id.home_page_gridview_item_name_text);
			convertView.setTag(houlder);
		}else{
			houlder=(Houlder) convertView.getTag();
		}
		// Both fields are rewritten on every bind so a reused cell never keeps the previous icon's
		// image or name.
		houlder.Image.setImageURI(list.get(position).getIconIntroPic());
		houlder.Name.setText(list.get(position).getIconName());
		return convertView;
	}

}
