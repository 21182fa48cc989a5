/*
 * Models a reply whose body holds a single SubsBean record rather than a list. SubsBean carries
 * its own price fields, a nested PriceVoBean with a separate price breakdown, and a product list
 * typed List<?>. Nothing links SubsBean's actualPrice and totalPrice to the fields of the same
 * name in PriceVoBean; each is set and read on its own. As in the other reply beans, the header
 * holds resultCode and message. Every class is a plain getter/setter holder, and unset fields keep
 * the Java defaults.
 */
package com.sec.freshfood.Bean;

import java.util.List;

public class Vip_Top_Up_bean {

    /**
     * Null until set, so getRespBody().getSubs() needs both the body and subs to be present.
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

        /**
         * A single reference, not a collection, so one reply holds zero or one subs record.
         */
        private SubsBean subs;

        public SubsBean getSubs() {
            return subs;
        }

        public void setSubs(SubsBean subs) {
            this.subs = subs;
        }

        public static class SubsBean {

            /**
             * All money fields here are ints, so they cannot carry fractions. No code relates
             * actualPrice, deductionPrice and totalPrice to each other.
             */
            private int actualPrice;
            private String consignAddr;
            private long createTime;
            private int deductionPrice;
            /**
             * deliverable, redeliverable and refundable are independent flags, and no setter
             * checks them against status.
             */
            private boolean deliverable;
            private PriceVoBean priceVo;
            private boolean redeliverable;
            private boolean refundable;
            private int status;
            private String statusDesc;
            /**
             * subsId and subsno are both Strings, while uid is an int.
             */
            private String subsId;
            private String subsno;
            private int totalPrice;
            private int uid;
            private String userName;
            /**
             * The wildcard type lets setProdList accept a list of any element type. getProdList
             * hands elements back only as Object, so callers must cast them.
             */
            private List<?> prodList;

            public int getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(int actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getConsignAddr() {
                return consignAddr;
            }

            public void setConsignAddr(String consignAddr) {
                this.consignAddr = consignAddr;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getDeductionPrice() {
                return deductionPrice;
            }

            public void setDeductionPrice(int deductionPrice) {
                this.deductionPrice = deductionPrice;
            }

            /**
             * Boolean getters use the JavaBeans is prefix, so isDeliverable, isRedeliverable and
             * isRefundable pair with their set methods.
             */
            public boolean isDeliverable() {
                return deliverable;
            }

            public void setDeliverable(boolean deliverable) {
                this.deliverable = deliverable;
            }

            public PriceVoBean getPriceVo() {
                return priceVo;
            }

            public void setPriceVo(PriceVoBean priceVo) {
                this.priceVo = priceVo;
            }

            public boolean isRedeliverable() {
                return redeliverable;
            }

            public void setRedeliverable(boolean redeliverable) {
                this.redeliverable = redeliverable;
            }

            public boolean isRefundable() {
                return refundable;
            }

            public void setRefundable(boolean refundable) {
                this.refundable = refundable;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }

            public String getSubsId() {
                return subsId;
            }

            public void setSubsId(String subsId) {
                this.subsId = subsId;
            }

            public String getSubsno() {
                return subsno;
            }

            public void setSubsno(String subsno) {
                this.subsno = subsno;
            }

            public int getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(int totalPrice) {
                this.totalPrice = totalPrice;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Returns the stored list reference, or null when setProdList was never called.
             */
            public List<?> getProdList() {
                return prodList;
            }

            public void setProdList(List<?> prodList) {
                this.prodList = prodList;
            }

            /**
             * Static and nested inside SubsBean, so it can be created without a SubsBean instance.
             * Its actualPrice and totalPrice are separate from SubsBean's fields of the same
             * names.
             */
            public static class PriceVoBean {

                /**
                 * Each amount is its own int field, and the bean does not compute actualPrice, the
                 * VIP totals or the freight figures from one another.
                 */
                private int actualPrice;
                private int actualVipTotalPrice;
                private int freightPrice;
                private int freightVipPrice;
                private int fullDiscount;
                private int totalPrice;
                private int vipTotalPrice;
                private int vipWelfare;
                private int welfare;

                public int getActualPrice() {
                    return actualPrice;
                }

                public void setActualPrice(int actualPrice) {
                    this.actualPrice = actualPrice;
                }

                public int getActualVipTotalPrice() {
                    return actualVipTotalPrice;
                }

                public void setActualVipTotalPrice(int actualVipTotalPrice) {
                    this.actualVipTotalPrice = actualVipTotalPrice;
                }

                public int getFreightPrice() {
                    return freightPrice;
                }

                public void setFreightPrice(int freightPrice) {
                    this.freightPrice = freightPrice;
                }

                public int getFreightVipPrice() {
                    return freightVipPrice;
                }

                public void setFreightVipPrice(int freightVipPrice) {
                    this.freightVipPrice = freightVipPrice;
                }

                public int getFullDiscount() {
                    return fullDiscount;
                }

                public void setFullDiscount(int fullDiscount) {
                    this.fullDiscount = fullDiscount;
                }

                public int getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(int totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public int getVipTotalPrice() {
                    return vipTotalPrice;
                }

                public void setVipTotalPrice(int vipTotalPrice) {
                    this.vipTotalPrice = vipTotalPrice;
                }

                public int getVipWelfare() {
                    return vipWelfare;
                }

                public void setVipWelfare(int vipWelfare) {
                    this.vipWelfare = vipWelfare;
                }

                public int getWelfare() {
                    return welfare;
                }

                public void setWelfare(int welfare) {
                    this.welfare = welfare;
                }
            }
        }
    }

    /**
     * A separate type with the same fields as the headers of the other reply beans.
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
