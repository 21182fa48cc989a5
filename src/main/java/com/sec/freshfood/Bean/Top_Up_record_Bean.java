package com.sec.freshfood.Bean;

import java.util.List;

/**
 * POST /app/ucard/record/paylist: one page of member-card top-ups.
 */
public class Top_Up_record_Bean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords()
        {
            return records;
        }

        public static class RecordsBean
        {
            /**
             * Only shown, so kept as the server wrote it (a JSON number reads as its text).
             */
            private String amount;
            private long createTime;

            public String getAmount()
            {
                return amount;
            }

            public long getCreateTime()
            {
                return createTime;
            }
        }
    }
}
