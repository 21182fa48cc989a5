/*
 * Models a paged order-list response as plain getter/setter objects: a header with a result code
 * and message, and a body with a page count and a list of orders. Each order carries its own price
 * summary object plus lists of product lines and gifts, nested as static classes so they can be
 * created without an outer instance. Apart from ProdListBean.getAlbum, which builds an image path
 * from Declare.Service, every method just stores or returns a field, so nothing is validated or
 * kept consistent between levels. Unset numbers read 0, booleans false and references null, except
 * the two ProdListBean fields given explicit defaults.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.List;

public class AllOrderBean {

    /**
     * Both references start null and are only set through the setters below, so readers must
     * null-check before calling into either one.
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

    /**
     * Holds one page of orders. totalPage is an int count that reads 0 when unset, and subsList is
     * null rather than empty in that case, so loops over it need a null check.
     */
    public static class RespBodyBean {

        private int totalPage;
        private List<SubsListBean> subsList;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to the returned list
         * show up in this bean.
         */
        public List<SubsListBean> getSubsList() {
            return subsList;
        }

        public void setSubsList(List<SubsListBean> subsList) {
            this.subsList = subsList;
        }

        /**
         * One order. Money is held as double, times as long, and codes such as payType, status and
         * cavStatus as int. payType and status each sit beside a separate description string
         * (payTypeDesc, statusDesc) that nothing here derives from the code, so setting one does
         * not update the other.
         */
        public static class SubsListBean {

            /**
             * createTime, doneTime, delivTime and payTime are longs that read 0 until set, so here
             * a 0 cannot be told apart from a time that was never supplied.
             */
            private long createTime;
            private int subsId;
            private int payType;
            private int yourself;
            private double deductionPrice;
            private int cavStatus;
            private String userName;
            private String cavCode;
            /**
             * City and province are int codes stored apart from the consignAddr text; nothing here
             * combines them into one address.
             */
            private int consignCity;
            /**
             * The order-level actualPrice, totalPrice and freightPrice are independent of the
             * same-named fields in priceVo; no setter copies between them, so the two sets can
             * disagree if only one is updated.
             */
            private double actualPrice;
            private int channel;
            private String payTypeDesc;
            private String consignPhone;
            private String remark;
            /**
             * The order carries both a numeric subsId and a String subsno, set independently with
             * nothing keeping them consistent.
             */
            private String subsno;
            private String consignAddr;
            private double totalPrice;
            /**
             * The three capability flags default to false, so an order on which none was set reads
             * false for all three.
             */
            private boolean deliverable;
            private boolean redeliverable;
            private String consignee;
            private boolean refundable;
            private String uaccount;
            private long doneTime;
            private long delivTime;
            private int uid;
            /**
             * payno and tranno are independent strings that stay null until set.
             */
            private String payno;
            private long payTime;
            private String tranno;
            private int consignProvince;
            private double freightPrice;
            private int status;
            private int subsAppriaseStatus;
            private String statusDesc;
            /**
             * priceVo, prodList and giftList are null until set; an order without gifts may hold
             * either null or an empty list depending on what the caller stored, so both cases need
             * handling.
             */
            private PriceVoBean priceVo;
            private List<ProdListBean> prodList;
            private List<GiftListBean> giftList;

            public double getActualPrice() {
                return actualPrice;
            }

            public void setActualPrice(double actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getCavCode() {
                return cavCode;
            }

            public void setCavCode(String cavCode) {
                this.cavCode = cavCode;
            }

            public int getCavStatus() {
                return cavStatus;
            }

            public void setCavStatus(int cavStatus) {
                this.cavStatus = cavStatus;
            }

            public String getConsignAddr() {
                return consignAddr;
            }

            public void setConsignAddr(String consignAddr) {
                this.consignAddr = consignAddr;
            }

            public int getConsignCity() {
                return consignCity;
            }

            public void setConsignCity(int consignCity) {
                this.consignCity = consignCity;
            }

            public String getConsignPhone() {
                return consignPhone;
            }

            public void setConsignPhone(String consignPhone) {
                this.consignPhone = consignPhone;
            }

            public int getConsignProvince() {
                return consignProvince;
            }

            public void setConsignProvince(int consignProvince) {
                this.consignProvince = consignProvince;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public double getDeductionPrice() {
                return deductionPrice;
            }

            public void setDeductionPrice(double deductionPrice) {
                this.deductionPrice = deductionPrice;
            }

            public boolean isDeliverable() {
                return deliverable;
            }

            public void setDeliverable(boolean deliverable) {
                this.deliverable = deliverable;
            }

            public double getFreightPrice() {
                return freightPrice;
            }

            public void setFreightPrice(double freightPrice) {
                this.freightPrice = freightPrice;
            }

            public int getPayType() {
                return payType;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public String getPayTypeDesc() {
                return payTypeDesc;
            }

            public void setPayTypeDesc(String payTypeDesc) {
                this.payTypeDesc = payTypeDesc;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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

            public int getSubsAppriaseStatus() {
                return subsAppriaseStatus;
            }

            public void setSubsAppriaseStatus(int subsAppriaseStatus) {
                this.subsAppriaseStatus = subsAppriaseStatus;
            }

            public int getSubsId() {
                return subsId;
            }

            public void setSubsId(int subsId) {
                this.subsId = subsId;
            }

            public String getSubsno() {
                return subsno;
            }

            public void setSubsno(String subsno) {
                this.subsno = subsno;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getUaccount() {
                return uaccount;
            }

            public void setUaccount(String uaccount) {
                this.uaccount = uaccount;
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

            public int getYourself() {
                return yourself;
            }

            public void setYourself(int yourself) {
                this.yourself = yourself;
            }

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public long getDelivTime() {
                return delivTime;
            }

            public void setDelivTime(long delivTime) {
                this.delivTime = delivTime;
            }

            public long getDoneTime() {
                return doneTime;
            }

            public void setDoneTime(long doneTime) {
                this.doneTime = doneTime;
            }

            public long getPayTime() {
                return payTime;
            }

            public void setPayTime(long payTime) {
                this.payTime = payTime;
            }

            public String getPayno() {
                return payno;
            }

            public void setPayno(String payno) {
                this.payno = payno;
            }

            public String getTranno() {
                return tranno;
            }

            public void setTranno(String tranno) {
                this.tranno = tranno;
            }

            public List<ProdListBean> getProdList() {
                return prodList;
            }

            /**
             * Stores the caller's list reference rather than a copy, so later changes to that list
             * are seen through getProdList.
             */
            public void setProdList(List<ProdListBean> prodList) {
                this.prodList = prodList;
            }

            public List<GiftListBean> getGiftList() {
                return giftList;
            }

            public void setGiftList(List<GiftListBean> giftList) {
                this.giftList = giftList;
            }

            /**
             * Price breakdown for one order. reducouPrice and fullDiscount are int while every
             * other amount is double, so those two hold only whole values; for example, a value of
             * 5.5 must be cast before the setter accepts it, and the cast stores 5.
             */
            public static class PriceVoBean {

                private int reducouPrice;
                private double actualVipTotalPrice;
                private double freicouPrice;
                private double freightVipPrice;
                private double vipWelfare;
                private double actualPrice;
                private double freightPrice;
                private int fullDiscount;
                /**
                 * None of these amounts is computed from the others here; any relation between
                 * totalPrice, freightPrice and actualPrice comes only from the values passed in.
                 */
                private double totalPrice;
                private double welfare;
                private double vipTotalPrice;

                public double getActualPrice() {
                    return actualPrice;
                }

                public void setActualPrice(double actualPrice) {
                    this.actualPrice = actualPrice;
                }

                public double getActualVipTotalPrice() {
                    return actualVipTotalPrice;
                }

                public void setActualVipTotalPrice(double actualVipTotalPrice) {
                    this.actualVipTotalPrice = actualVipTotalPrice;
                }

                public double getFreicouPrice() {
                    return freicouPrice;
                }

                public void setFreicouPrice(double freicouPrice) {
                    this.freicouPrice = freicouPrice;
                }

                public double getFreightPrice() {
                    return freightPrice;
                }

                public void setFreightPrice(double freightPrice) {
                    this.freightPrice = freightPrice;
                }

                public double getFreightVipPrice() {
                    return freightVipPrice;
                }

                public void setFreightVipPrice(double freightVipPrice) {
                    this.freightVipPrice = freightVipPrice;
                }

                public int getFullDiscount() {
                    return fullDiscount;
                }

                public void setFullDiscount(int fullDiscount) {
                    this.fullDiscount = fullDiscount;
                }

                public int getReducouPrice() {
                    return reducouPrice;
                }

                public void setReducouPrice(int reducouPrice) {
                    this.reducouPrice = reducouPrice;
                }

                public double getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(double totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public double getVipTotalPrice() {
                    return vipTotalPrice;
                }

                public void setVipTotalPrice(double vipTotalPrice) {
                    this.vipTotalPrice = vipTotalPrice;
                }

                public double getVipWelfare() {
                    return vipWelfare;
                }

                public void setVipWelfare(double vipWelfare) {
                    this.vipWelfare = vipWelfare;
                }

                public double getWelfare() {
                    return welfare;
                }

                public void setWelfare(double welfare) {
                    this.welfare = welfare;
                }
            }

            /**
             * One product line within an order. It repeats subsId and uid with the same int types
             * as SubsListBean, so a line can be compared with an order through those fields. skuId
             * is long while prodId is int.
             */
            public static class ProdListBean {

                /**
                 * Prices come in several forms (unit, final unit, total, final total, VIP,
                 * deduction), all doubles set independently; none is multiplied by skuNum here, so
                 * finalTotalPrice is never checked against finalUnitPrice times skuNum.
                 */
                private double deductionPrice;
                private double vipPrice;
                private double finalTotalPrice;
                private double finalUnitPrice;
                private String actTypeDesc;
                private double unitPrice;
                private int subsId;
                private int uid;
                private String album;
                private int prodId;
                private long skuId;
                private int skuNum;
                private double totalPrice;
                private String skuName;
                private String skuAttr;
                /**
                 * Reads false until a caller sets it; the setter assigns without this. because its
                 * parameter name differs from the field only in the case of its first letter.
                 */
                private boolean GiftBoolean = false;
                /**
                 * Starts at -1 rather than the int default 0, so a line whose appraisal status was
                 * never set can be told apart from one explicitly set to 0.
                 */
                private int appraiseStatus = -1;

                public int getAppraiseStatus() {
                    return appraiseStatus;
                }

                public void setAppraiseStatus(int appraiseStatus) {
                    this.appraiseStatus = appraiseStatus;
                }

                public boolean isGiftBoolean() {
                    return GiftBoolean;
                }

                public void setGiftBoolean(boolean giftBoolean) {
                    GiftBoolean = giftBoolean;
                }

                public String getActTypeDesc() {
                    return actTypeDesc;
                }

                public void setActTypeDesc(String actTypeDesc) {
                    this.actTypeDesc = actTypeDesc;
                }

                // Prefixes the server address unless the path already contains it
                public String getAlbum() {
                    // The match is anywhere in the string, not only at its start. If
                    // Declare.Service is S, an album of "/img/a.png" yields S + "/img/a.png", and
                    // passing that result back through setAlbum and getAlbum returns it unchanged.
                    // The field keeps the raw value, and a new string is built on every call.
                    // album must be set first, since calling contains on null throws
                    // NullPointerException.
                    return album.contains(Declare.Service) ? album : Declare.Service + album;
                }

                /**
                 * Stores the value as given; the prefix is added only when reading, so a value
                 * that already contains Declare.Service is kept as is.
                 */
                public void setAlbum(String album) {
                    this.album = album;
                }

                public double getDeductionPrice() {
                    return deductionPrice;
                }

                public void setDeductionPrice(double deductionPrice) {
                    this.deductionPrice = deductionPrice;
                }

                public double getFinalTotalPrice() {
                    return finalTotalPrice;
                }

                public void setFinalTotalPrice(double finalTotalPrice) {
                    this.finalTotalPrice = finalTotalPrice;
                }

                public double getFinalUnitPrice() {
                    return finalUnitPrice;
                }

                public void setFinalUnitPrice(double finalUnitPrice) {
                    this.finalUnitPrice = finalUnitPrice;
                }

                public int getProdId() {
                    return prodId;
                }

                public void setProdId(int prodId) {
                    this.prodId = prodId;
                }

                public String getSkuAttr() {
                    return skuAttr;
                }

                public void setSkuAttr(String skuAttr) {
                    this.skuAttr = skuAttr;
                }

                public long getSkuId() {
                    return skuId;
                }

                public void setSkuId(long skuId) {
                    this.skuId = skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public int getSkuNum() {
                    return skuNum;
                }

                public void setSkuNum(int skuNum) {
                    this.skuNum = skuNum;
                }

                public int getSubsId() {
                    return subsId;
                }

                public void setSubsId(int subsId) {
                    this.subsId = subsId;
                }

                public double getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(double totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public double getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(double unitPrice) {
                    this.unitPrice = unitPrice;
                }

                public double getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(double vipPrice) {
                    this.vipPrice = vipPrice;
                }
            }

            /**
             * A gift attached to an order. Unset ints read 0 and unset strings read null; the time
             * fields are longs and read 0 when absent. Serializable because MyGiftBean's gift
             * record extends it and is handed to other screens in an Intent.
             */
            public static class GiftListBean implements java.io.Serializable {

                /**
                 * Every field is a primitive or a String, so default Java serialization can write
                 * the whole object without extra handling.
                 */
                private int id;
                private int subsId;
                private int uid;
                /**
                 * Nothing here checks that startTime comes before expireTime or that useTime falls
                 * between them; their order depends only on the values passed in.
                 */
                private long startTime;
                private int type;
                private long expireTime;
                private long createTime;
                private String giftName;
                private String srcId;
                private String giftimgUrl;
                private int status;
                private int scoreNum;
                private int praiseNum;
                private long useTime;
                private int goCart;
                private String string1;
                private String account;
                private int co_type;

                public String getAccount() {
                    return account;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public int getCo_type() {
                    return co_type;
                }

                public void setCo_type(int co_type) {
                    this.co_type = co_type;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public long getExpireTime() {
                    return expireTime;
                }

                public void setExpireTime(long expireTime) {
                    this.expireTime = expireTime;
                }

                public String getGiftName() {
                    return giftName;
                }

                public void setGiftName(String giftName) {
                    this.giftName = giftName;
                }

                public String getGiftimgUrl() {
                    return giftimgUrl;
                }

                public void setGiftimgUrl(String giftimgUrl) {
                    this.giftimgUrl = giftimgUrl;
                }

                /**
                 * goCart is an int rather than a boolean, so callers compare it against numbers.
                 */
                public int getGoCart() {
                    return goCart;
                }

                public void setGoCart(int goCart) {
                    this.goCart = goCart;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getPraiseNum() {
                    return praiseNum;
                }

                public void setPraiseNum(int praiseNum) {
                    this.praiseNum = praiseNum;
                }

                public int getScoreNum() {
                    return scoreNum;
                }

                public void setScoreNum(int scoreNum) {
                    this.scoreNum = scoreNum;
                }

                public String getSrcId() {
                    return srcId;
                }

                public void setSrcId(String srcId) {
                    this.srcId = srcId;
                }

                public long getStartTime() {
                    return startTime;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getString1() {
                    return string1;
                }

                public void setString1(String string1) {
                    this.string1 = string1;
                }

                public int getSubsId() {
                    return subsId;
                }

                public void setSubsId(int subsId) {
                    this.subsId = subsId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public long getUseTime() {
                    return useTime;
                }

                public void setUseTime(long useTime) {
                    this.useTime = useTime;
                }
            }
        }
    }

    /**
     * Header for this response type. It has the same shape as
     * Home_Page_Activity_Button_Bean.RespHeaderBean but is a separate class, so an instance of one
     * cannot be passed where the other is expected without copying the fields.
     */
    public static class RespHeaderBean {

        private String message;
        /**
         * resultCode reads 0 and message null until set.
         */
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
