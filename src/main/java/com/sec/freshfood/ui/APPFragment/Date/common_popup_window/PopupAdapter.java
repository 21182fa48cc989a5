/*
 * Feeds a RecyclerView with gift rows. Each row shows an icon chosen by shake type, the gift name,
 * and a claim button whose text and enabled state come from the item's string1 value. Callers fill
 * the list through addItem, addAll or removeAll, can set countrol to restyle unclaimed buttons,
 * and register a MyOnclickListener that receives taps on the claim button together with the bound
 * row position.
 */
package com.sec.freshfood.ui.APPFragment.Date.common_popup_window;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.SharkGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.CxxLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.MyViewHolder> {

    /**
     * Used to inflate rows and to resolve drawables and colors while binding.
     */
    private Context mContext;
    private List<SharkGiftBean.RespBodyBean.MyGiftBean> mList;
    private MyOnclickListener myItemClickListener;
    private boolean countrol = false;

    public PopupAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * None of the list mutators notify the adapter, so callers must call notifyDataSetChanged or a
     * similar method afterwards for the RecyclerView to show the change.
     */
    public void addItem(SharkGiftBean.RespBodyBean.MyGiftBean MyGiftBean) {
        mList.add(MyGiftBean);
    }

    public void addAll(List<SharkGiftBean.RespBodyBean.MyGiftBean> list) {
        mList.addAll(list);
    }

    public void removeAll() {
        mList.clear();
    }

    /**
     * 控制按钮样式
     */
    public void setCountrol(boolean countrol) {
        // Read only while binding unclaimed rows, so a change shows on screen only after those
        // rows are bound again.
        this.countrol = countrol;
    }

    public void setOnItemClickListener(MyOnclickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_popup_shark, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Logs each bound position.
        CxxLogUtil.d(position + "");
        // Type 1 loads the item's image URL into the SimpleDraweeView, and types 2 and 3 use
        // bundled drawables. Any other value leaves whatever image the recycled holder last
        // showed.
        switch (mList.get(position).getShakeType()) {
            case 1:
                holder.ivHead.setImageURI(mList.get(position).getImgUrl());
                break;
            case 2:
                holder.ivHead.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shark_integral));
                break;
            case 3:
                holder.ivHead.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shark_coupon));
                break;
        }

        holder.giftName.setText(mList.get(position).getName());

        // The claimed flag is recomputed on every bind from string1. Only the exact string "1"
        // marks the item claimed, and null or any other value marks it unclaimed, overwriting an
        // earlier setGet.
        if ("1".equals(mList.get(position).getString1())) {
            mList.get(position).setGet(true);
        } else {
            mList.get(position).setGet(false);
        }

        // Claimed rows show "已领取" with the button disabled. Unclaimed rows show "领取" with the
        // button enabled.
        if (mList.get(position).isGet()) {
            holder.giftGet.setText("已领取");
            holder.giftGet.setEnabled(false);
            CxxLogUtil.d(mList.get(position).isGet() + "");
        } else {
            if (countrol) {
                holder.giftGet.setTextColor(mContext.getResources().getColor(R.color.color_88B2A4));
            }
            holder.giftGet.setText("领取");
            holder.giftGet.setEnabled(true);
            CxxLogUtil.d(mList.get(position).isGet() + "");
        }
        // A fresh listener is attached on each bind. It passes the position captured at bind time
        // and ignores taps while no MyOnclickListener is registered.
        holder.giftGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivHead;
        public TextView giftName,giftGet;

        public MyViewHolder(View view) {
            super(view);
            ivHead = (SimpleDraweeView) view.findViewById(R.id.my_gift_head_img);
            giftName = (TextView) view.findViewById(R.id.gift_name);
            giftGet = (TextView) view.findViewById(R.id.gift_get);
        }
    }
}
