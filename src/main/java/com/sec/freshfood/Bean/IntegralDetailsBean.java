package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /cxxact/scoredetail: one page of the points ledger.
 */
public class IntegralDetailsBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<ScoreListBean> scoreList;

        public List<ScoreListBean> getScoreList()
        {
            return scoreList;
        }

        public static class ScoreListBean
        {
            /** 1 消费, 2 注册, 3 签到, 4/5 兑换, 6 摇一摇. */
            private int type;
            private long createTime;
            /** 1 = points added, 2 = points taken. */
            private int clazz;
            private int score;
            /** Set by the list for rows drawn in red; not sent by the server. */
            private transient boolean red;

            public int getType()
            {
                return type;
            }

            public long getCreateTime()
            {
                return createTime;
            }

            public int getClazz()
            {
                return clazz;
            }

            public int getScore()
            {
                return score;
            }

            public boolean isRed()
            {
                return red;
            }

            public void setRed(boolean red)
            {
                this.red = red;
            }
        }
    }
}
