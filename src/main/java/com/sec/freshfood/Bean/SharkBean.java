package com.sec.freshfood.Bean;

/**
 * POST /app/cxxshake/onlotto: what one shake won.
 */
public class SharkBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /** 1 product, 2 points, 3 coupon, anything else nothing. */
        private int shakeType;
        private String imgUrl;
        private String prizeName;
        /** Shown when nothing was won. */
        private String desc;
        /** Shakes left today. */
        private int time;

        public int getShakeType()
        {
            return shakeType;
        }

        public String getImgUrl()
        {
            return imgUrl;
        }

        public String getPrizeName()
        {
            return prizeName;
        }

        public String getDesc()
        {
            return desc;
        }

        public int getTime()
        {
            return time;
        }
    }
}
