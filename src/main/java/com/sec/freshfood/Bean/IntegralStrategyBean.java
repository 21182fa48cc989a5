/*
 * Holds a points-rule response split into a header with a result code and message, and a body with
 * two rule texts, consumeScoreRule and signScoreRule, all set and read through plain accessors.
 */
package com.sec.freshfood.Bean;

public class IntegralStrategyBean
{
    private RespBodyBean respBody;
    private RespHeaderBean respHeader;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public void setRespBody(RespBodyBean respBody)
    {
        this.respBody = respBody;
    }

    public RespHeaderBean getRespHeader()
    {
        return respHeader;
    }

    public void setRespHeader(RespHeaderBean respHeader)
    {
        this.respHeader = respHeader;
    }

    public static class RespHeaderBean
    {
        private String message;
        /**
         * Starts at -1 rather than 0, so a header whose code was never set can be told apart from
         * one set to 0.
         */
        private int resultCode=-1;

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public int getResultCode()
        {
            return resultCode;
        }

        public void setResultCode(int resultCode)
        {
            this.resultCode = resultCode;
        }
    }

    /**
     * Both rule strings are null until set; the class stores them as given without parsing them.
     */
    public static class RespBodyBean
    {
        private String consumeScoreRule;
        private String signScoreRule;

        public String getConsumeScoreRule()
        {
            return consumeScoreRule;
        }

        public void setConsumeScoreRule(String consumeScoreRule)
        {
            this.consumeScoreRule = consumeScoreRule;
        }

        public String getSignScoreRule()
        {
            return signScoreRule;
        }

        public void setSignScoreRule(String signScoreRule)
        {
            this.signScoreRule = signScoreRule;
        }
    }
}
