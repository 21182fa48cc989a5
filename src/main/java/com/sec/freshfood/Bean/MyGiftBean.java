package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /app/cxxuser/getmygift/{0|1|2}: the user's usable, used or expired gifts.
 */
public class MyGiftBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<CxxUserGiftListBean> cxxUserGiftList;

        public List<CxxUserGiftListBean> getCxxUserGiftList()
        {
            return cxxUserGiftList;
        }

        /**
         * The same gift record an order carries, plus the points the gift costs. Passed to the
         * gift screens as the Serializable extra "Extra".
         */
        public static class CxxUserGiftListBean extends AllOrderBean.RespBodyBean.SubsListBean.GiftListBean
        {
            private int needScore;

            public int getNeedScore()
            {
                return needScore;
            }
        }
    }
}
