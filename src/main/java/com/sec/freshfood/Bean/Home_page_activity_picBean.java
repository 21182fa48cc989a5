/*
 * Holds the home page's activity pictures: respBody.activity is a list of actId and actPic pairs,
 * read only through getters.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * The activity pictures of the home page.
 */
public class Home_page_activity_picBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /**
         * Has no initial value, so it stays null unless the reply fills it.
         */
        private List<ActivityBean> activity;

        public List<ActivityBean> getActivity()
        {
            return activity;
        }

        public static class ActivityBean
        {
            private int actId;
            private String actPic;

            public int getActId()
            {
                return actId;
            }

            public String getActPic()
            {
                return actPic;
            }
        }
    }
}
