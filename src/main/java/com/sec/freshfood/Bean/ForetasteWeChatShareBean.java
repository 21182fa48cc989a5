package com.sec.freshfood.Bean;

/**
 * POST /app/cxxtaste/sharetaste: the page to share on WeChat for collecting likes.
 */
public class ForetasteWeChatShareBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private String oauthUrl;
        private String title;
        private String desc;
        /** Outcome text in the body, e.g. "生成成功" or "非会员不能参加". */
        private String message;

        public String getOauthUrl()
        {
            return oauthUrl;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getMessage()
        {
            return message;
        }
    }
}
