/*
 * Holds the reply listing the coupons usable now. The header comes from StateBean, and respBody
 * carries an isVip int and the coupon list, with each coupon keeping its amounts as text. Only
 * couponId, couponName and reduceMoney have setters, so code can fill those three on a coupon
 * object it makes itself; every other field is only read.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /cxxact/validcoupon: the coupons usable now, for the checkout coupon picker.
 */
public class Coupons_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private int isVip;
        /**
         * Has no initial value, so it stays null unless the reply fills it; check it before
         * looping.
         */
        private List<CxxUserCouponListBean> cxxUserCouponList;

        public int getIsVip()
        {
            return isVip;
        }

        public List<CxxUserCouponListBean> getCxxUserCouponList()
        {
            return cxxUserCouponList;
        }

        /**
         * The picker also builds one itself, named "不使用" with reduceMoney "0", for "no coupon".
         */
        public static class CxxUserCouponListBean
        {
            private String couponId;
            private String couponName;
            /** 1 = free freight, otherwise a discount. */
            private int couponType;
            /**
             * Text rather than a number, so it is shown as sent; any sum or comparison must parse
             * it first.
             */
            private String reduceMoney;
            /** The order total the coupon needs, as text. */
            private String reachMoney;
            private String brief;
            /**
             * A long with no initial value, so a coupon without the key reads as 0.
             */
            private long expirationTime;

            public String getCouponId()
            {
                return couponId;
            }

            public void setCouponId(String couponId)
            {
                this.couponId = couponId;
            }

            public String getCouponName()
            {
                return couponName;
            }

            public void setCouponName(String couponName)
            {
                this.couponName = couponName;
            }

            public int getCouponType()
            {
                return couponType;
            }

            public String getReduceMoney()
            {
                return reduceMoney;
            }

            public void setReduceMoney(String reduceMoney)
            {
                this.reduceMoney = reduceMoney;
            }

            public String getReachMoney()
            {
                return reachMoney;
            }

            public String getBrief()
            {
                return brief;
            }

            public long getExpirationTime()
            {
                return expirationTime;
            }
        }
    }
}
