/*
 * Holds the points mall page. The header comes from StateBean, and respBody carries the user's
 * total points, the banner slides and the list of items. Each item has an id, title, points price,
 * picture and member flag, all read through getters only.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /cxxact/scoreexchange: the points mall: the user's points, the banner and the items.
 */
public class IntegralMallBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /**
         * A double while each item's score is an int, so comparing the two widens the int to a
         * double.
         */
        private double totalScore;
        /** null hides the banner. */
        private List<SlideInfoBean> slideInfo;
        /**
         * Has no initial value, so like slideInfo it stays null when the reply omits it.
         */
        private List<CxxScoreExchangeListBean> cxxScoreExchangeList;

        public double getTotalScore()
        {
            return totalScore;
        }

        public List<SlideInfoBean> getSlideInfo()
        {
            return slideInfo;
        }

        public List<CxxScoreExchangeListBean> getCxxScoreExchangeList()
        {
            return cxxScoreExchangeList;
        }

        public static class SlideInfoBean
        {
            private String pic;
            /**
             * pic and redirectUrl are plain strings with no initial value; a slide without either
             * key leaves it null.
             */
            private String redirectUrl;

            public String getPic()
            {
                return pic;
            }

            public String getRedirectUrl()
            {
                return redirectUrl;
            }
        }

        public static class CxxScoreExchangeListBean
        {
            private int id;
            private String title;
            private int score;
            private String imgUrl;
            /** 1 = members only. */
            private int isVip;

            public int getId()
            {
                return id;
            }

            public String getTitle()
            {
                return title;
            }

            public int getScore()
            {
                return score;
            }

            public String getImgUrl()
            {
                return imgUrl;
            }

            public int getIsVip()
            {
                return isVip;
            }
        }
    }
}
