/*
 * Shows product reviews: each row gets the product name, review text, an optional reply line, the
 * formatted creation date, an avatar, a star rating and up to three review images in a nested
 * grid. The image string is split on commas in steps, and tapping a grid image opens it in a
 * LockImageWindow. Reply visibility, avatar and grid are set again on every bind, so recycled rows
 * do not keep an earlier review's content.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.Shop_Evaluation_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.LockImageWindow;
import com.sec.freshfood.ui.DataUI.RatingBar;
import com.sec.freshfood.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class Shop_Evaluation_Adapater extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Shop_Evaluation_Bean.RespBodyBean.AppraiseListBean> data;
	public Shop_Evaluation_Adapater(Context context,List<Shop_Evaluation_Bean.RespBodyBean.AppraiseListBean> data){
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Houlder houlder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.shop_evaluation_item,null);
			houlder=new Houlder();
			houlder.Head=(SimpleDraweeView)convertView.findViewById(R.id.headimage_Simple);
			houlder.Name=(TextView)convertView.findViewById(R.id.shop_evaluation_name_Tv);
			houlder.TextStr=(TextView)convertView.findViewById(R.id.shop_evaluation_String_Tv);
			houlder.time=(TextView)convertView.findViewById(R.id.time_Tv);
			houlder.gridView=(GridView)convertView.findViewById(R.id.shop_evaluation_Gv);
			houlder.bar=(RatingBar)convertView.findViewById(R.id.shop_Evaluation_item_RatingBar);
			houlder.TextStr2=(TextView)convertView.findViewById(R.id.shop_evaluation_String_Tv2);
			convertView.setTag(houlder);
		}else{
			houlder=(Houlder)convertView.getTag();
		}

		houlder.Name.setText(data.get(position).getProdName());
		houlder.TextStr.setText(data.get(position).getAppraiseContent());
		String getCxxreply = data.get(position).getCxxreply();
		// The reply line is visible only for a non-empty reply, though its text is set either way.
		if(getCxxreply!=null&&getCxxreply.length()>0){
			houlder.TextStr2.setVisibility(View.VISIBLE);
		}else{
			houlder.TextStr2.setVisibility(View.GONE);
		}
		houlder.TextStr2.setText("菜菜回复：\n"+getCxxreply);
		houlder.time.setText(OtherUtils.getCouponsDate(data.get(position).getCreateTime())+" ");
		String AppraiseImg =data.get(position).getAppraiseImg();
		Log.e("1994120201",AppraiseImg);
		// 评价图片以逗号分隔，最多取三张
		String AppraiseImg2="";
		String ImagePath3="";
		String ImagePath1;
		// Example: a,b,c gives ImagePath1 a, AppraiseImg2 b,c, ImagePath2 b and ImagePath3 c; with
		// a fourth path, ImagePath3 keeps c,d as one string.
		try{
			// With no comma, indexOf returns -1 and substring throws, so the whole string becomes
			// the first path. The next substring then throws too, leaving AppraiseImg2 empty, and
			// the second and third paths end up empty as well.
			ImagePath1=AppraiseImg.substring(0,AppraiseImg.indexOf(","));
		}catch (Exception e){
			ImagePath1=AppraiseImg;
			e.printStackTrace();
		}
		try{
			AppraiseImg2=AppraiseImg.substring(ImagePath1.length()+1,AppraiseImg.length());
		}catch (Exception e){
			e.printStackTrace();
		}
		String ImagePath2;
		try{
			ImagePath2=AppraiseImg2.substring(0,AppraiseImg2.indexOf(","));
		}catch (Exception e){
			ImagePath2=AppraiseImg2;
		}
		try{
			ImagePath3=AppraiseImg2.substring(ImagePath2.length()+1,AppraiseImg2.length());
		}catch (Exception e){
			e.printStackTrace();
		}
		// Only non-empty parts are kept, so an empty AppraiseImg yields an empty list and the else
		// branch below clears the grid.
		List<String> list = new ArrayList<>();
		if(ImagePath1.length()>0){
			list.add(ImagePath1);
		}
		if(ImagePath2.length()>0){
			list.add(ImagePath2);
		}
		if(ImagePath3.length()>0){
			list.add(ImagePath3);
		}

		if(data.get(position).getString1()!=null){
			String headImage = data.get(position).getString1();
			// A relative avatar path gets Declare.Service prefixed; a value already containing it
			// is used unchanged.
			if(!headImage.contains(Declare.Service)){
				headImage = Declare.Service+headImage;
			}
			houlder.Head.setImageURI(headImage);
		}else{
			// a recycled row would otherwise keep the previous reviewer's avatar
			houlder.Head.setImageURI((String)null);
			houlder.Head.setBackgroundResource(R.drawable.not_head);
		}
		// Stored star values are halved for display: 7 becomes the string 3.5, which Getfloat
		// turns into the float passed to setStar.
		houlder.bar.setStar(OtherUtils.Getfloat(data.get(position).getAppraiseStar()/2f+""));
		if(list.size()>0){
			// A new grid adapter is made on every bind because the image list is built fresh for
			// this review.
			Shop_Evaluation_item_gv_Adapater adapater = new Shop_Evaluation_item_gv_Adapater(context,list);
			houlder.gridView.setAdapter(adapater);
			houlder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final LockImageWindow window = new LockImageWindow(context,list.get(position));
					window.show();
				}
			});
		}else{
			// Clearing the adapter and the listener keeps a recycled row from showing or opening
			// the previous review's images.
			houlder.gridView.setAdapter(null);
			houlder.gridView.setOnItemClickListener(null);
		}

		return convertView;
	}
	class Houlder{
		SimpleDraweeView Head;
		GridView gridView;
		TextView Name,TextStr,TextStr2,time;
		RatingBar bar;
	}
}
