/*
 * Models a coupon list reply in two parts: a header with a result code and message, and a body
 * holding a list of coupon rule entries. Both nested classes are static, so they can be created on
 * their own without an outer instance. The outer class only stores references to them. Nothing
 * here checks resultCode or fills the list, so an unset body or list stays null.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * 我的优惠卷接口
 */

public class My_conuponsBean {

    /**
     * Null until setRespBody is called, so a caller reading getRespBody().getCouponRuleList()
     * needs the body to be set first.
     */
    private RespBodyBean respBody;
    private RespHeaderBean respHeader;

    public RespBodyBean getRespBody() {
        return respBody;
    }

    public void setRespBody(RespBodyBean respBody) {
        this.respBody = respBody;
    }

    public RespHeaderBean getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(RespHeaderBean respHeader) {
        this.respHeader = respHeader;
    }

    public static class RespBodyBean {
        private List<CouponRuleListBean> couponRuleList;

        /**
         * Returns the stored list reference itself, so changes a caller makes to it show up in
         * this bean.
         */
        public List<CouponRuleListBean> getCouponRuleList() {
            return couponRuleList;
        }

        public void setCouponRuleList(List<CouponRuleListBean> couponRuleList) {
            this.couponRuleList = couponRuleList;
        }

        /**
         * One coupon rule entry; each field is set and read on its own, and no method combines
         * them.
         */
        public static class CouponRuleListBean {

            private String brief;
            private int couponId;
            private String couponName;
            private int couponType;
            /**
             * expirationTime and receiveTime are longs, while validTime further down is an int; no
             * code here converts between them.
             */
            private long expirationTime;
            /**
             * reachMoney and reduceMoney are ints, so they cannot carry fractional amounts.
             */
            private int reachMoney;
            private long receiveTime;
            private int reduceMoney;
            private int validTime;

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }

            public int getReachMoney() {
                return reachMoney;
            }

            public void setReachMoney(int reachMoney) {
                this.reachMoney = reachMoney;
            }

            public long getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(long receiveTime) {
                this.receiveTime = receiveTime;
            }

            public int getReduceMoney() {
                return reduceMoney;
            }

            public void setReduceMoney(int reduceMoney) {
                this.reduceMoney = reduceMoney;
            }

            public int getValidTime() {
                return validTime;
            }

            public void setValidTime(int validTime) {
                this.validTime = validTime;
            }
        }
    }

    /**
     * Same shape as the header classes in the other reply beans, but a separate type, so changing
     * one does not change the others.
     */
    public static class RespHeaderBean {

        private String message;
        private int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
