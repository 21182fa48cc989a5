package com.sec.freshfood.Bean;

import java.util.List;

/**
 * The user's gifts offered by the gift window of the cart, to be put into the cart.
 */
public class GiftSelect_Window_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<CxxUserGiftList2Bean> cxxUserGiftList2;

        public List<CxxUserGiftList2Bean> getCxxUserGiftList2()
        {
            return cxxUserGiftList2;
        }

        /**
         * Same record as a gift of MyGiftBean (id, giftName, giftimgUrl, startTime, createTime,
         * expireTime...).
         */
        public static class CxxUserGiftList2Bean extends MyGiftBean.RespBodyBean.CxxUserGiftListBean
        {
        }
    }
}
