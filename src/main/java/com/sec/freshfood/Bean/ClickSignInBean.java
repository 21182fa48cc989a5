package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /cxxact/clickregister: result of signing in today, with the coupons it earned.
 */
public class ClickSignInBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private String continueStatus;
        private List<CouponRuleListBean> couponRuleList;

        public String getContinueStatus()
        {
            return continueStatus;
        }

        public List<CouponRuleListBean> getCouponRuleList()
        {
            return couponRuleList;
        }

        /**
         * Same keys as My_conuponsBean's coupon rule, but reduceMoney is a double here: the
         * dialog splits its text at the decimal point.
         */
        public static class CouponRuleListBean
        {
            /** 0 = needs a minimum spend, otherwise a freight coupon. */
            private int couponType;
            private double reduceMoney;
            /** Only shown, so kept as the server wrote it. */
            private String reachMoney;
            private long expirationTime;

            public int getCouponType()
            {
                return couponType;
            }

            public double getReduceMoney()
            {
                return reduceMoney;
            }

            public String getReachMoney()
            {
                return reachMoney;
            }

            public long getExpirationTime()
            {
                return expirationTime;
            }
        }
    }
}
