package com.sec.freshfood.Bean;

/**
 * POST /app/cxxtaste/detail: one tasting in full.
 */
public class ForetasteDetailsBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private TasteDetailBean tasteDetail;

        public TasteDetailBean getTasteDetail()
        {
            return tasteDetail;
        }

        /**
         * The tasting of the list plus the exchange switches and the rules.
         */
        public static class TasteDetailBean extends ForetasteBean.RespBodyBean.TasteListBean
        {
            /** 0 hides the exchange button. */
            private int showExchange;
            /** 1 = already exchanged. */
            private int allowExchange;
            /** Rules separated by ';'. */
            private String descp;

            public int getShowExchange()
            {
                return showExchange;
            }

            public int getAllowExchange()
            {
                return allowExchange;
            }

            public String getDescp()
            {
                return descp;
            }
        }
    }
}
