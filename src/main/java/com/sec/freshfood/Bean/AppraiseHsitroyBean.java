package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /app/cxxuser/evaluationrecord: the comments left on a gift.
 */
public class AppraiseHsitroyBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<CxxTasteCommentListBean> cxxTasteCommentList;

        public List<CxxTasteCommentListBean> getCxxTasteCommentList()
        {
            return cxxTasteCommentList;
        }

        public static class CxxTasteCommentListBean
        {
            /**
             * userHead and imgUrl are either absolute ("http://...") or relative to the image
             * host; either may be null.
             */
            private String userHead;
            private String comment;
            private long createTime;
            private String imgUrl;

            public String getUserHead()
            {
                return userHead;
            }

            public String getComment()
            {
                return comment;
            }

            public long getCreateTime()
            {
                return createTime;
            }

            public String getImgUrl()
            {
                return imgUrl;
            }
        }
    }
}
