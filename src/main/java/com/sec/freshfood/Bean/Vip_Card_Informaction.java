/*
 * Holds the member-card reply: respBody.ucv carries the card's number, holder name, phone, email
 * and enable flag, and the type exposes them only through getters.
 */
package com.sec.freshfood.Bean;

/**
 * GET /app/ucard/detail: the user's member card.
 */
public class Vip_Card_Informaction extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private UcvBean ucv;

        public UcvBean getUcv()
        {
            return ucv;
        }

        public static class UcvBean
        {
            private String number;
            private String name;
            private String phone;
            private String email;
            /** 1 = in use. */
            private int enable;

            public String getNumber()
            {
                return number;
            }

            public String getName()
            {
                return name;
            }

            public String getPhone()
            {
                return phone;
            }

            public String getEmail()
            {
                return email;
            }

            /**
             * Callers test this against 1; an int field that is never assigned stays at Java's
             * default of 0.
             */
            public int getEnable()
            {
                return enable;
            }
        }
    }
}
