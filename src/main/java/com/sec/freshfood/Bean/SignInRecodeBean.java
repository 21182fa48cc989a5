package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /cxxact/register: the sign-in state of this month.
 */
public class SignInRecodeBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /** Days of this month signed in, e.g. "1", "5". */
        private List<String> signHis;
        /** 0 = already signed in today. */
        private int todaySign;
        private String continueStatus;
        /** Rules separated by ';'. */
        private String rule;

        public List<String> getSignHis()
        {
            return signHis;
        }

        public int getTodaySign()
        {
            return todaySign;
        }

        public String getContinueStatus()
        {
            return continueStatus;
        }

        public String getRule()
        {
            return rule;
        }
    }
}
