/*
 * Binds points-mall exchange items: each row gets the item's title, its score as text, and its
 * image loaded from a URL into the drawee view.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.IntegralMallBean;
import com.sec.freshfood.R;

public class IntegralMallAdapter extends BaseQuickAdapter<IntegralMallBean.RespBodyBean.CxxScoreExchangeListBean, BaseViewHolder> {

    private Context mContext;

    public IntegralMallAdapter(Context mContext) {
        super(R.layout.item_integral_mall);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, IntegralMallBean.RespBodyBean.CxxScoreExchangeListBean item) {
        SimpleDraweeView picView = helper.getView(R.id.item_pic);

        helper.setText(R.id.item_title, item.getTitle());
        helper.setText(R.id.item_price,"" + item.getScore());
        // Registers the exchange button as a child view, so its taps go to the owner's item-child
        // click listener and not to the row click.
        helper.addOnClickListener(R.id.item_exchange);

        picView.setImageURI(item.getImgUrl());
    }
}
