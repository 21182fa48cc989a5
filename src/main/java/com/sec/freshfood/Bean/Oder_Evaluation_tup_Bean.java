package com.sec.freshfood.Bean;

/**
 * POST /prod/appraise/commitAppraise: result of sending a product review.
 */
public class Oder_Evaluation_tup_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        /** 1 = the review was saved. */
        private int commit;

        public int getCommit()
        {
            return commit;
        }
    }
}
