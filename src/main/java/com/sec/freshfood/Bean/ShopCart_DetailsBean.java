/*
 * Holds one page of the cart. respBody.carts lists the cart lines, each with its product, picture,
 * count, prices, activity data, stock limits and the gifts that come with it. Which stock figure
 * bounds the count depends on actDesc. Prices are doubles, so adding up many lines carries binary
 * rounding.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * GET /app/busi/cart: one page of the cart lines.
 */
public class ShopCart_DetailsBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<CartsBean> carts;

        public List<CartsBean> getCarts()
        {
            return carts;
        }

        public static class CartsBean
        {
            private int cartId;
            private String prodName;
            /** Relative to the image host unless absolute. */
            private String skuPic;
            /**
             * The count on this line. totalPrice already covers the whole line, so it must not be
             * multiplied by sum again.
             */
            private int sum;
            /** Price of the whole line. */
            private double totalPrice;
            /**
             * A second total kept beside totalPrice; a line without the key reads as 0.0, as
             * actPrice does.
             */
            private double totalVipPrice;
            /** 0 = no activity price. */
            private double actPrice;
            /** null = not an activity item; then store limits the count, else actStore and limBuy. */
            private String actDesc;
            /**
             * Plain ints, so a missing store, actStore or limBuy reads as 0, which a count check
             * would treat as no stock or no allowance.
             */
            private int store;
            private int actStore;
            private int limBuy;
            /** null for a line without gifts. */
            private List<GiftProdBean> giftProd;

            public int getCartId()
            {
                return cartId;
            }

            public String getProdName()
            {
                return prodName;
            }

            public String getSkuPic()
            {
                return skuPic;
            }

            public int getSum()
            {
                return sum;
            }

            public double getTotalPrice()
            {
                return totalPrice;
            }

            public double getTotalVipPrice()
            {
                return totalVipPrice;
            }

            public double getActPrice()
            {
                return actPrice;
            }

            public String getActDesc()
            {
                return actDesc;
            }

            public int getStore()
            {
                return store;
            }

            public int getActStore()
            {
                return actStore;
            }

            public int getLimBuy()
            {
                return limBuy;
            }

            public List<GiftProdBean> getGiftProd()
            {
                return giftProd;
            }

            /**
             * A gift shown under a line, kept to its picture and name only.
             */
            public static class GiftProdBean
            {
                private String giftimgUrl;
                private String giftName;

                public String getGiftimgUrl()
                {
                    return giftimgUrl;
                }

                public String getGiftName()
                {
                    return giftName;
                }
            }
        }
    }
}
