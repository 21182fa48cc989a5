/*
 * Holds the shake rules and prizes. nowDesc is the rules text, and shakeProd is a list of groups.
 * Each group has its own shakeProdList of prize slots, so the prizes sit two lists deep.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /app/cxxshake/desc: the shake rules and its prizes.
 */
public class Shake_Rule_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /** Rules separated by ';'. */
        private String nowDesc;
        private List<ShakeProdBean> shakeProd;

        public String getNowDesc()
        {
            return nowDesc;
        }

        public List<ShakeProdBean> getShakeProd()
        {
            return shakeProd;
        }

        public static class ShakeProdBean
        {
            /**
             * A reader walks shakeProd and then each group's list; either list stays null if the
             * reply leaves it out.
             */
            private List<ShakeProdListBean> shakeProdList;

            public List<ShakeProdListBean> getShakeProdList()
            {
                return shakeProdList;
            }

            public static class ShakeProdListBean
            {
                /** "空" marks an empty slot. */
                private String name;
                private String imgUrl;
                /** How many of the prize there are. */
                private String string1;

                public String getName()
                {
                    return name;
                }

                public String getImgUrl()
                {
                    return imgUrl;
                }

                /**
                 * The count comes as text, so any arithmetic must parse it, and a null or
                 * non-numeric value fails at that step.
                 */
                public String getString1()
                {
                    return string1;
                }
            }
        }
    }
}
