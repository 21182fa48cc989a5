/*
 * Holds the ready-made review phrases: respBody.contentList, a list of strings read as sent.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /prod/appraise/quickAppraise: ready-made review phrases.
 */
public class SignoutBean extends StateBean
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
        private List<String> contentList;

        public List<String> getContentList()
        {
            return contentList;
        }
    }
}
