/*
 * Holds a response whose header carries an integer result code and a message, and whose body
 * carries a list of banner records. Setters store values as given and getters return them, except
 * getIconIntroPic, which prepends Declare.Service on every read. Each banner record has the icon
 * fields of the other beans here but no product list, and it keeps iconWeight as a String.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.List;

public class Home_page_bannerBean {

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
     * Unset fields read as 0 for resultCode and null for message.
     */
    public static class RespHeaderBean {


        private int resultCode;
        private String message;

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

    public static class RespBodyBean {
        /**
         * Held by reference and null until set, so callers must handle an unset list separately
         * from an empty one.
         */
        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public static class BannerListBean {

            private int iconTypeId;
            private int iconId;
            private String descp;
            private String iconIntroPic;
            private String iconDescpPic;
            private String iconUrl;
            private long createTime;
            /**
             * Kept as a String, unlike the int weight in the other icon records, so ordering
             * banners numerically by weight needs a parse first.
             */
            private String iconWeight;
            private int status;
            private long statusTime;
            private String iconName;
            private int displayType;
            private String newProdName;
            private String newProdId;

            public String getNewProdName() {
                return newProdName;
            }

            public void setNewProdName(String newProdName) {
                this.newProdName = newProdName;
            }

            public String getNewProdId() {
                return newProdId;
            }

            public void setNewProdId(String newProdId) {
                this.newProdId = newProdId;
            }

            public int getIconTypeId() {
                return iconTypeId;
            }

            public void setIconTypeId(int iconTypeId) {
                this.iconTypeId = iconTypeId;
            }

            public int getIconId() {
                return iconId;
            }

            public void setIconId(int iconId) {
                this.iconId = iconId;
            }

            public String getDescp() {
                return descp;
            }

            public void setDescp(String descp) {
                this.descp = descp;
            }

            /**
             * Concatenates Declare.Service with the stored value on every call, and a null field
             * produces the prefix followed by "null". Here the intro picture is the prefixed one,
             * while getIconDescpPic returns its field unchanged.
             */
            public String getIconIntroPic() {
                    return Declare.Service + iconIntroPic;

            }

            /**
             * Stores the raw path. Feeding back a value read through the getter would prefix it
             * twice.
             */
            public void setIconIntroPic(String iconIntroPic) {
                this.iconIntroPic = iconIntroPic;
            }

            public String getIconDescpPic() {
                return iconDescpPic;
            }

            public void setIconDescpPic(String iconDescpPic) {
                this.iconDescpPic = iconDescpPic;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getIconWeight() {
                return iconWeight;
            }

            public void setIconWeight(String iconWeight) {
                this.iconWeight = iconWeight;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getStatusTime() {
                return statusTime;
            }

            public void setStatusTime(long statusTime) {
                this.statusTime = statusTime;
            }

            public String getIconName() {
                return iconName;
            }

            public void setIconName(String iconName) {
                this.iconName = iconName;
            }

            public int getDisplayType() {
                return displayType;
            }

            public void setDisplayType(int displayType) {
                this.displayType = displayType;
            }
        }
    }
}
