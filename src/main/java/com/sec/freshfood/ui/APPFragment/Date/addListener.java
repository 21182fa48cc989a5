package com.sec.freshfood.ui.APPFragment.Date;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Callback that adds the item at a list position to the cart, given the tapped image view.
 */
public interface addListener {
    //接口，定义方法，用于让Adapter中的实现
    public void addCart(int position,SimpleDraweeView add_cart_image);
}
