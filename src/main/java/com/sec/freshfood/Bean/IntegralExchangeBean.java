/*
 * Holds one points-mall item in respBody.exchangeInfo, with its picture, title, points price and
 * description text; the header comes from StateBean.
 */
package com.sec.freshfood.Bean;

/**
 * POST /cxxact/exchangeinfo: one item of the points mall.
 */
public class IntegralExchangeBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private ExchangeInfoBean exchangeInfo;

        public ExchangeInfoBean getExchangeInfo()
        {
            return exchangeInfo;
        }

        public static class ExchangeInfoBean
        {
            private String imgUrl;
            private String title;
            private int score;
            /** Lines separated by ';'. */
            private String content;

            public String getImgUrl()
            {
                return imgUrl;
            }

            public String getTitle()
            {
                return title;
            }

            public int getScore()
            {
                return score;
            }

            /**
             * Returns the whole ';'-joined text; a null content must be checked before it is
             * split.
             */
            public String getContent()
            {
                return content;
            }
        }
    }
}
