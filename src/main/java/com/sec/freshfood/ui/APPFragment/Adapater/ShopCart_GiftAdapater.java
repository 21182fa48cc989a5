/*
 * Binds cart gift entries to shop_gift_item rows through BaseQuickAdapter, which inflates the
 * layout passed to super and calls convert for each item with a reused holder. convert puts the
 * gift image URI on a Fresco view and sets the gift name.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.ShopCart_DetailsBean;
import com.sec.freshfood.R;

import java.util.List;

public class ShopCart_GiftAdapater extends BaseQuickAdapter<ShopCart_DetailsBean.RespBodyBean.CartsBean.GiftProdBean, BaseViewHolder> {
	private Context context = null;

	public ShopCart_GiftAdapater(Context context, @Nullable List<ShopCart_DetailsBean.RespBodyBean.CartsBean.GiftProdBean> data) {
		super(R.layout.shop_gift_item, data);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShopCart_DetailsBean.RespBodyBean.CartsBean.GiftProdBean item) {
		SimpleDraweeView Sv = (SimpleDraweeView) helper.getView(R.id.shop_cart_gift_item_goods_image);
		Sv.setImageURI(item.getGiftimgUrl());
		helper.setText(R.id.shop_cart_gift_item_goods_name, item.getGiftName());
	}
}
