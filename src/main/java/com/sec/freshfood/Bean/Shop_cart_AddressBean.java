/*
 * Holds the user's delivery addresses: respBody.list, each entry with an id, consignee name and
 * phone, a default flag and a nested consignAddr object.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /app/user/deli: the user's delivery addresses, read by the cart for the default one.
 */
public class Shop_cart_AddressBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<ListBean> list;

        public List<ListBean> getList()
        {
            return list;
        }

        public static class ListBean
        {
            private int id;
            private String consignName;
            private String consignTel;
            /**
             * A boolean, so an entry without the key reads as false, and a list where no entry
             * sends true has no default.
             */
            private boolean isDefault;
            /**
             * Has no initial value, so it is null when the entry lacks it; check it before calling
             * getAddr.
             */
            private ConsignAddrBean consignAddr;

            public int getId()
            {
                return id;
            }

            public String getConsignName()
            {
                return consignName;
            }

            public String getConsignTel()
            {
                return consignTel;
            }

            public boolean isIsDefault()
            {
                return isDefault;
            }

            public ConsignAddrBean getConsignAddr()
            {
                return consignAddr;
            }

            /**
             * The address as names (prov, city, county) and the street (addr).
             */
            public static class ConsignAddrBean
            {
                /**
                 * The only field and getter this class declares.
                 */
                private String addr;

                public String getAddr()
                {
                    return addr;
                }
            }
        }
    }
}
