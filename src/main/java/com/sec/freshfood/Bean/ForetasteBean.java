/*
 * Holds one page of the tasting list. The header comes from StateBean, and respBody.tasteList
 * holds tastings, each with its counts, like-collection flags, points option, end time and price
 * text. Every field is read through a getter only, so the values are the ones the reply held.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /app/cxxtaste/list: one page of current (status 1) or past (status 2) tastings.
 */
public class ForetasteBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<TasteListBean> tasteList;

        public List<TasteListBean> getTasteList()
        {
            return tasteList;
        }

        /**
         * Not final: ForetasteDetailsBean's TasteDetailBean extends it, so renaming or retyping a
         * field here changes how the detail reply is read as well.
         */
        public static class TasteListBean
        {
            private int id;
            private String name;
            private String imgUrl;
            private int num;
            private int praiseNum;
            private int score;
            /** 1 = can also be had for points (score shown). */
            private int type;
            /** 0 = the user has not joined the like collection. */
            private int isPraising;
            /** 0 = still collecting likes, 1 = collected. */
            private int isPraised;
            /**
             * joinedNum and praisedNum are plain ints, so a missing key reads as 0 and cannot be
             * told apart from a real zero.
             */
            private int joinedNum;
            private int praisedNum;
            /**
             * A long with no initial value, so a tasting without the key reads as 0.
             */
            private long endTime;
            /** Only shown ("原价"), so kept as the server wrote it. */
            private String price;

            public int getId()
            {
                return id;
            }

            public String getName()
            {
                return name;
            }

            public String getImgUrl()
            {
                return imgUrl;
            }

            public int getNum()
            {
                return num;
            }

            public int getPraiseNum()
            {
                return praiseNum;
            }

            public int getScore()
            {
                return score;
            }

            public int getType()
            {
                return type;
            }

            public int getIsPraising()
            {
                return isPraising;
            }

            public int getIsPraised()
            {
                return isPraised;
            }

            public int getJoinedNum()
            {
                return joinedNum;
            }

            public int getPraisedNum()
            {
                return praisedNum;
            }

            public long getEndTime()
            {
                return endTime;
            }

            public String getPrice()
            {
                return price;
            }
        }
    }
}
