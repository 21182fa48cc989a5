package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /app/cxxshake/mygift: the prizes the user has won by shaking.
 */
public class SharkGiftBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<MyGiftBean> myGift;

        public List<MyGiftBean> getMyGift()
        {
            return myGift;
        }

        /**
         * One prize (not the gift of Bean.MyGiftBean).
         */
        public static class MyGiftBean
        {
            /** Sent back as shakeProdId when claiming. */
            private int id;
            /** Sent back as shakeGiftId when claiming. */
            private String string2;
            /** "1" = claimed, "0" = not yet. */
            private String string1;
            private String name;
            /** 1 = a product. */
            private int shakeType;
            private String imgUrl;
            /** Set by the list from string1; not sent by the server. */
            private transient boolean get;

            public int getId()
            {
                return id;
            }

            public String getString2()
            {
                return string2;
            }

            public String getString1()
            {
                return string1;
            }

            public String getName()
            {
                return name;
            }

            public int getShakeType()
            {
                return shakeType;
            }

            public String getImgUrl()
            {
                return imgUrl;
            }

            public boolean isGet()
            {
                return get;
            }

            public void setGet(boolean get)
            {
                this.get = get;
            }
        }
    }
}
