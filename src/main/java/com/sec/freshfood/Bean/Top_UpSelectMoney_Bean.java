package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /app/cxxbusi/rechargetemplate: the top-up amounts offered and what each gives on top.
 */
public class Top_UpSelectMoney_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<CxxCardCashListBean> cxxCardCashList;

        public List<CxxCardCashListBean> getCxxCardCashList()
        {
            return cxxCardCashList;
        }

        /**
         * Amounts kept as the server wrote them: they are shown and sent back as text.
         */
        public static class CxxCardCashListBean
        {
            private String startMoney;
            private String giftMoney;

            public String getStartMoney()
            {
                return startMoney;
            }

            public String getGiftMoney()
            {
                return giftMoney;
            }
        }
    }
}
