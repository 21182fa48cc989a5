package com.sec.freshfood.Bean;

/**
 * POST /app/cxxbusi/subs/newcard: the unpaid order that opens a member card.
 */
public class Open_Card_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private String subsId;

        public String getSubsId()
        {
            return subsId;
        }
    }
}
