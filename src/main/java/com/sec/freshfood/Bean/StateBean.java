package com.sec.freshfood.Bean;

/**
 * Response read only for its header: respHeader.resultCode (0 = done) and respHeader.message.
 * The other response beans extend it and add their respBody, so every reply shares this header.
 */
public class StateBean
{
    private RespHeaderBean respHeader;

    public RespHeaderBean getRespHeader()
    {
        return respHeader;
    }

    public static class RespHeaderBean
    {
        private String message;
        /**
         * Starts at -1, as in IntegralStrategyBean, so a header without resultCode does not read
         * as success.
         */
        private int resultCode = -1;

        public String getMessage()
        {
            return message;
        }

        public int getResultCode()
        {
            return resultCode;
        }
    }
}
