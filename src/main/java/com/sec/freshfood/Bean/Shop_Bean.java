package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /cxxact/cxxShops: the shop's stores.
 */
public class Shop_Bean extends StateBean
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
        private List<ShopBean> shop;

        public List<ShopBean> getShop()
        {
            return shop;
        }

        /**
         * One store, with its open flag, name, address and coordinates as text, read only through
         * getters.
         */
        public static class ShopBean
        {
            /** 1 = open. */
            private int status;
            private String shopName;
            private String address;
            /** Put into a map page's address as the server wrote them. */
            private String longitude;
            /**
             * Kept as text like longitude, so no rounding happens between the reply and the map
             * address; a missing value stays null.
             */
            private String latitude;

            public int getStatus()
            {
                return status;
            }

            public String getShopName()
            {
                return shopName;
            }

            public String getAddress()
            {
                return address;
            }

            public String getLongitude()
            {
                return longitude;
            }

            public String getLatitude()
            {
                return latitude;
            }
        }
    }
}
