/*
 * Models a reply that carries appraisal entries: a header with a result code and message, and a
 * body with summary figures plus a list of entries. The body's counters and average are stored
 * independently of the list. Nothing here makes allApprasieNum, imgNotNullNum or avgStar agree
 * with the size or star values of appraiseList. Every class is a plain getter/setter holder, and
 * unset fields keep the Java defaults 0, 0.0 or null.
 */
package com.sec.freshfood.Bean;

import java.util.List;

/**
 * The outer object only links the two parts, and either may be null when not set.
 */
public class Shop_Evaluation_Bean {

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
         * Kept as given and not derived from appraiseList, which holds only the entries supplied
         * with this reply.
         */
        private int allApprasieNum;
        /**
         * A double, whereas each entry's appraiseStar is a float. Moving a value from here into an
         * entry needs an explicit cast that can lose precision.
         */
        private double avgStar;
        private int imgNotNullNum;
        /**
         * totalPage is stored as received; no method here uses it to bound or index appraiseList.
         */
        private int totalPage;
        private List<AppraiseListBean> appraiseList;

        public int getImgNotNullNum() {
            return imgNotNullNum;
        }

        public void setImgNotNullNum(int imgNotNullNum) {
            this.imgNotNullNum = imgNotNullNum;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getAllApprasieNum() {
            return allApprasieNum;
        }

        public void setAllApprasieNum(int allApprasieNum) {
            this.allApprasieNum = allApprasieNum;
        }

        public double getAvgStar() {
            return avgStar;
        }

        public void setAvgStar(double avgStar) {
            this.avgStar = avgStar;
        }

        /**
         * Returns the stored list reference, so changes a caller makes to it are visible through
         * this bean.
         */
        public List<AppraiseListBean> getAppraiseList() {
            return appraiseList;
        }

        public void setAppraiseList(List<AppraiseListBean> appraiseList) {
            this.appraiseList = appraiseList;
        }

        /**
         * Static nested type, so entries can be built on their own and put into the list through
         * setAppraiseList.
         */
        public static class AppraiseListBean {

            private String appraiseContent;
            /**
             * appraiseImg is a single String, and nothing here splits it into several images.
             */
            private String appraiseImg;
            /**
             * A float, so assigning a double here needs an explicit cast.
             */
            private float appraiseStar;
            private int appraiseStatus;
            private int appraiseSubsId;
            private String appraiseUaccount;
            private int checkStatus;
            /**
             * createTime is a long, unlike the int status and id fields around it.
             */
            private long createTime;
            private int id;
            private int prodId;
            private String prodName;
            /**
             * string1 and cxxreply are plain String fields with no logic attached; when unset they
             * are null.
             */
            private String string1;
            private String cxxreply;

            public String getAppraiseContent() {
                return appraiseContent;
            }

            public void setAppraiseContent(String appraiseContent) {
                this.appraiseContent = appraiseContent;
            }

            public String getCxxreply() {
                return cxxreply;
            }

            public void setCxxreply(String cxxreply) {
                this.cxxreply = cxxreply;
            }

            public String getAppraiseImg() {
                return appraiseImg;
            }

            public void setAppraiseImg(String appraiseImg) {
                this.appraiseImg = appraiseImg;
            }

            public float getAppraiseStar() {
                return appraiseStar;
            }

            public void setAppraiseStar(float appraiseStar) {
                this.appraiseStar = appraiseStar;
            }

            public int getAppraiseStatus() {
                return appraiseStatus;
            }

            public void setAppraiseStatus(int appraiseStatus) {
                this.appraiseStatus = appraiseStatus;
            }

            public int getAppraiseSubsId() {
                return appraiseSubsId;
            }

            public void setAppraiseSubsId(int appraiseSubsId) {
                this.appraiseSubsId = appraiseSubsId;
            }

            public String getAppraiseUaccount() {
                return appraiseUaccount;
            }

            public void setAppraiseUaccount(String appraiseUaccount) {
                this.appraiseUaccount = appraiseUaccount;
            }

            public int getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(int checkStatus) {
                this.checkStatus = checkStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getProdId() {
                return prodId;
            }

            public void setProdId(int prodId) {
                this.prodId = prodId;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public String getString1() {
                return string1;
            }

            public void setString1(String string1) {
                this.string1 = string1;
            }
        }
    }

    /**
     * A separate copy of the header shape used by the other reply beans.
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
