/*
 * Renders a list of coupon rules as coupon cards, styled by one state flag given at construction.
 * getView reuses each row's views through a ViewHolder kept in the view's tag. It then picks the
 * look from falg (0, 1 or 2) and from the item's coupon type; going by the labels, type 1 is free
 * shipping and type 0 is spend-and-save. State 0 uses coloured backgrounds and text, while 1 and 2
 * share a gray scheme and differ only in background drawable. The list is kept as passed in, so it
 * must be non-null and hold every position the list view asks for.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.Bean.My_conuponsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.OtherUtils;

import java.util.List;

public class Coupons_adapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve the colour resources applied in getView.
     */
    private Context context;/*设置存储的数据*/
    private List<My_conuponsBean.RespBodyBean.CouponRuleListBean> datas;
    /**
     * Fixed for the adapter's life. Values 0, 1 and 2 choose a style in getView; any other value
     * writes nothing, so a row keeps its inflated or last-bound contents.
     */
    private int falg;

    public Coupons_adapter(Context context, List<My_conuponsBean.RespBodyBean.CouponRuleListBean> datas, int falg) {
        this.context = context;
        this.datas = datas;
        this.falg = falg;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a fresh row inflates the layout and looks up its seven views. A recycled row gets
        // them back from the tag set here, so every field written below may still hold the
        // previous item's value unless it is overwritten.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_coupons_item, null);
            mViewHolder.ll_coupons = (LinearLayout) convertView.findViewById(R.id.ll_coupons);
            mViewHolder.tv_coupons = (TextView) convertView.findViewById(R.id.tv_coupons);
            mViewHolder.tv_RMB = (TextView) convertView.findViewById(R.id.tv_RMB);
            mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            mViewHolder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
            mViewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            mViewHolder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        switch (falg) {
            case 0:
                // Coupon types other than 1 and 0 match neither branch and leave the row's texts
                // as they were.
                if (datas.get(position).getCouponType() == 1) {
                    mViewHolder.ll_coupons.setBackgroundResource(R.drawable.coupons_freight);
                    mViewHolder.tv_coupons.setText("免运费券");
                    mViewHolder.tv_RMB.setTextColor(context.getResources().getColor(R.color.coupons_money_color_blue));
                    mViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.coupons_money_color_blue));
                    mViewHolder.tv_RMB.setVisibility(View.INVISIBLE);
                    // The value is in sp, since setTextSize(float) uses that unit.
                    mViewHolder.tv_money.setTextSize(50);
                    // Bolding is set on the view's paint, which keeps the flag across rebinds; the
                    // spend-and-save branch clears it again.
                    TextPaint tp = mViewHolder.tv_money.getPaint();
                    tp.setFakeBoldText(true);
                    mViewHolder.tv_money.setText("免");
                    mViewHolder.tv_introduce.setBackgroundColor(context.getResources().getColor(R.color.coupons_money_color_blue));
                    mViewHolder.tv_introduce.setText("有运费时可使用");
                    mViewHolder.tv_validity.setText("有效期至：" + OtherUtils.getCouponsDate(datas.get(position).getExpirationTime()));
                    mViewHolder.tv_validity.setTextColor(context.getResources().getColor(R.color.coupons_color_949494));
                } else if (datas.get(position).getCouponType() == 0) {

                    mViewHolder.ll_coupons.setBackgroundResource(R.drawable.coupons_full_discount);
                    mViewHolder.tv_coupons.setText("满减券");
                    mViewHolder.tv_RMB.setTextColor(context.getResources().getColor(R.color.coupons_money_color_yellow));
                    mViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.coupons_money_color_yellow));
                    // A recycled free-shipping row has the sign hidden and a large bold "免".
                    mViewHolder.tv_RMB.setVisibility(View.VISIBLE);
                    mViewHolder.tv_money.setTextSize(22);
                    mViewHolder.tv_money.getPaint().setFakeBoldText(false);
                    mViewHolder.tv_money.setText(datas.get(position).getReduceMoney() + "");
                    mViewHolder.tv_introduce.setBackgroundColor(context.getResources().getColor(R.color.coupons_money_color_yellow));
                    // For example, a reachMoney of 50 gives "满50元可使用", and a reduceMoney of 10 put
                    // in tv_money above shows as "10".
                    mViewHolder.tv_introduce.setText("满" + datas.get(position).getReachMoney() + "元可使用");
                    mViewHolder.tv_validity.setText("有效期至：" + OtherUtils.getCouponsDate(datas.get(position).getExpirationTime()));
                    mViewHolder.tv_validity.setTextColor(context.getResources().getColor(R.color.coupons_color_949494));
                }
                break;
            // Both gray states also colour tv_all, which state 0 never touches.
            case 1:
                mViewHolder.ll_coupons.setBackgroundResource(R.drawable.coupons_apply);
                mViewHolder.tv_RMB.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_validity.setText("有效期至：" + OtherUtils.getCouponsDate(datas.get(position).getExpirationTime()));
                mViewHolder.tv_validity.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_introduce.setBackgroundColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_all.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                if (datas.get(position).getCouponType() == 1) {
                    mViewHolder.tv_coupons.setText("免运费券");
                    // In the gray states the free-shipping amount is fixed text rather than a
                    // value read from the item.
                    mViewHolder.tv_money.setText("3");
                    mViewHolder.tv_introduce.setText("有运费时可使用");
                } else if (datas.get(position).getCouponType() == 0) {
                    mViewHolder.tv_coupons.setText("满减券");
                    mViewHolder.tv_money.setText(datas.get(position).getReduceMoney() + "");
                    mViewHolder.tv_introduce.setText("满" + datas.get(position).getReachMoney() + "元可使用");
                }
                break;
            case 2:
                // Identical to state 1 apart from this background drawable.
                mViewHolder.ll_coupons.setBackgroundResource(R.drawable.coupons_overdue);
                mViewHolder.tv_RMB.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_validity.setText("有效期至：" + OtherUtils.getCouponsDate(datas.get(position).getExpirationTime()));
                mViewHolder.tv_validity.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_introduce.setBackgroundColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                mViewHolder.tv_all.setTextColor(context.getResources().getColor(R.color.coupons_money_color_gray));
                if (datas.get(position).getCouponType() == 1) {
                    mViewHolder.tv_coupons.setText("免运费券");
                    mViewHolder.tv_money.setText("3");
                    mViewHolder.tv_introduce.setText("有运费时可使用");
                } else if (datas.get(position).getCouponType() == 0) {
                    mViewHolder.tv_coupons.setText("满减券");
                    mViewHolder.tv_money.setText(datas.get(position).getReduceMoney() + "");
                    mViewHolder.tv_introduce.setText("满" + datas.get(position).getReachMoney() + "元可使用");
                }
                break;
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up views so getView can skip findViewById on reuse. It is an inner
     * class, so each holder also refers to its adapter.
     */
    class ViewHolder {
        LinearLayout ll_coupons;
        TextView tv_coupons;
        TextView tv_RMB;
        TextView tv_money;
        TextView tv_all;
        TextView tv_introduce;
        TextView tv_validity;
    }
}
