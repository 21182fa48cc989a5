/*
 * Holds one page of the user's points exchanges: respBody.scoreExchangeList, each entry with a
 * picture, title, coupon state and expiry time.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /cxxact/scorelist: one page of the user's points exchanges.
 */
public class IntegralRecordBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /**
         * Has no initial value, so it stays null unless the reply fills it.
         */
        private List<ScoreExchangeListBean> scoreExchangeList;

        public List<ScoreExchangeListBean> getScoreExchangeList()
        {
            return scoreExchangeList;
        }

        public static class ScoreExchangeListBean
        {
            private String imgUrl;
            private String title;
            /** 0 none, 1 used, 2 expired. */
            private int couponStatus;
            /** 0 = no expiry shown. */
            private long expirationTime;

            public String getImgUrl()
            {
                return imgUrl;
            }

            public String getTitle()
            {
                return title;
            }

            public int getCouponStatus()
            {
                return couponStatus;
            }

            public long getExpirationTime()
            {
                return expirationTime;
            }
        }
    }
}
