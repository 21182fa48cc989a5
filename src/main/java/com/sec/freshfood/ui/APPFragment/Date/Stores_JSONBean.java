package com.sec.freshfood.ui.APPFragment.Date;

import com.sec.freshfood.Bean.Shop_Bean;
import com.sec.freshfood.Bean.StateBean;

import java.util.List;

/**
 * GET /cxxnewapp/shop/pickself: the stores where an order can be picked up.
 */
public class Stores_JSONBean extends StateBean
{
    private RespBodyBean respBody;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public static class RespBodyBean
    {
        private List<PickselfBean> pickself;

        public List<PickselfBean> getPickself()
        {
            return pickself;
        }

        /**
         * A store record as in Shop_Bean (status 1 = open, shopName, address).
         */
        public static class PickselfBean extends Shop_Bean.RespBodyBean.ShopBean
        {
        }
    }
}
