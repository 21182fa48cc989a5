package com.sec.freshfood.ui.APPFragment.Date;

import com.sec.freshfood.Bean.Coupons_Bean;

/**
 * Result of the coupon popup: the chosen discount coupon, the chosen freight coupon, and whether
 * a reduction applies.
 */
public interface OnCoupons_SelectStoreListener {
    void RequestString(Coupons_Bean.RespBodyBean.CxxUserCouponListBean preferential,
                       Coupons_Bean.RespBodyBean.CxxUserCouponListBean freight, boolean reduction);
}
