/*
 * Holds a response made of a header and a body. The header carries an integer result code and a
 * message. The body wraps a single icon detail record, which carries an icon's descriptive fields
 * and a list of product records. Setters store values unchanged and getters hand them back, with
 * two exceptions: the icon's description picture and each product's album are rebuilt on every
 * read by prepending the shared Declare.Service string, while the stored field keeps the raw
 * value. No method validates or copies its input, so whatever a setter receives, including null,
 * is what the plain getter returns.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.List;

/**
 * Both parts start as null until their setters run, so a chained read such as
 * getRespBody().getIconDetail() throws a NullPointerException unless setRespBody was called first
 * with a non-null body.
 */
public class Home_Page_Banner_Click_Bean {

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
     * When nothing is set, resultCode is 0 and message is null, the Java field defaults, so this
     * class alone cannot tell a genuine zero code from one that was never assigned.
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

    /**
     * Wraps exactly one icon detail record rather than a list, and iconDetail stays null until
     * setIconDetail is called.
     */
    public static class RespBodyBean {

        private IconDetailBean iconDetail;

        public IconDetailBean getIconDetail() {
            return iconDetail;
        }

        public void setIconDetail(IconDetailBean iconDetail) {
            this.iconDetail = iconDetail;
        }

        /**
         * Numeric fields default to 0 and the two time fields are longs, while both new-product
         * fields are Strings even though the nested products use an int prodId. The prodList field
         * is held by reference, so later changes to the list passed into setProdList show through
         * getProdList.
         */
        public static class IconDetailBean {

            private int iconTypeId;
            private int iconId;
            private String descp;
            private String iconIntroPic;
            private String iconUrl;
            private long createTime;
            private int iconWeight;
            private int status;
            private String iconDescpPic;
            private long statusTime;
            private String iconName;
            private int displayType;
            private String newProdId;
            private String newProdName;
            private List<ProdListBean> prodList;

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

            public String getIconIntroPic() {
                return iconIntroPic;
            }

            public void setIconIntroPic(String iconIntroPic) {
                this.iconIntroPic = iconIntroPic;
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

            public int getIconWeight() {
                return iconWeight;
            }

            public void setIconWeight(int iconWeight) {
                this.iconWeight = iconWeight;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Builds the result on each call as Declare.Service followed by the stored value, so a
             * stored value v is returned as Declare.Service + v. If the field is null, Java string
             * concatenation appends the text "null" after the prefix. In this class only the
             * description picture gets the prefix, and iconIntroPic and iconUrl come back exactly
             * as stored.
             */
            public String getIconDescpPic() {
                return Declare.Service + iconDescpPic;
            }

            /**
             * Stores the raw value without the prefix. Passing the getter's output back in here
             * would add Declare.Service a second time on the next read.
             */
            public void setIconDescpPic(String iconDescpPic) {
                this.iconDescpPic = iconDescpPic;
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

            public String getNewProdId() {
                return newProdId;
            }

            public void setNewProdId(String newProdId) {
                this.newProdId = newProdId;
            }

            public String getNewProdName() {
                return newProdName;
            }

            public void setNewProdName(String newProdName) {
                this.newProdName = newProdName;
            }

            /**
             * Returns the stored list object itself, which is null if the setter was never called,
             * so callers that iterate it need their own null check.
             */
            public List<ProdListBean> getProdList() {
                return prodList;
            }

            public void setProdList(List<ProdListBean> prodList) {
                this.prodList = prodList;
            }

            /**
             * Product record nested under the icon detail. The price fields are doubles while the
             * two commission fields are ints, and minSkuId is a long while prodId is an int.
             */
            public static class ProdListBean {

                private int brandId;
                private String brief;
                private String descp;
                private String album;
                private int sumStore;
                private String cataDesc;
                private String countryId;
                private long minSkuId;
                private int status;
                private String prodName;
                private long statusTime;
                private int sumSaled;
                private int cataId;
                /**
                 * An int, unlike statusTime and createTime, which are longs, so it can hold no
                 * value above 2147483647.
                 */
                private int lastUpdate;
                /**
                 * Together with maxPrice and the VIP and reference pairs, forms three min/max
                 * price ranges stored exactly as set, so any ordering between a min and its max
                 * comes from whoever fills the record.
                 */
                private double minPrice;
                private int indusId;
                private int maxCommission;
                private String keyWords;
                private int prodId;
                private int minCommission;
                private int virtualFocus;
                private String brandName;
                private double maxPrice;
                private double minVipPrice;
                private  double maxVipPrice;
                private  double minReferPrice;
                private  double maxReferPrice;

                public double getMinVipPrice() {
                    return minVipPrice;
                }

                public void setMinVipPrice(double minVipPrice) {
                    this.minVipPrice = minVipPrice;
                }

                public double getMaxVipPrice() {
                    return maxVipPrice;
                }

                public void setMaxVipPrice(double maxVipPrice) {
                    this.maxVipPrice = maxVipPrice;
                }

                public double getMinReferPrice() {
                    return minReferPrice;
                }

                public void setMinReferPrice(double minReferPrice) {
                    this.minReferPrice = minReferPrice;
                }

                public double getMaxReferPrice() {
                    return maxReferPrice;
                }

                public void setMaxReferPrice(double maxReferPrice) {
                    this.maxReferPrice = maxReferPrice;
                }

                public double getMaxPrice() {
                    return maxPrice;
                }

                public void setMaxPrice(double maxPrice) {
                    this.maxPrice = maxPrice;
                }

                public int getBrandId() {
                    return brandId;
                }

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }

                public String getBrief() {
                    return brief;
                }

                public void setBrief(String brief) {
                    this.brief = brief;
                }

                public String getDescp() {
                    return descp;
                }

                public void setDescp(String descp) {
                    this.descp = descp;
                }

                /**
                 * Prepends Declare.Service on each read, so a stored album v comes back as
                 * Declare.Service + v, and a null album yields the prefix followed by "null".
                 */
                public String getAlbum() {
                    return Declare.Service + album;
                }

                /**
                 * Keeps the unprefixed value. Storing a value already read through getAlbum would
                 * double the prefix on the next read.
                 */
                public void setAlbum(String album) {
                    this.album = album;
                }

                public int getSumStore() {
                    return sumStore;
                }

                public void setSumStore(int sumStore) {
                    this.sumStore = sumStore;
                }

                public String getCataDesc() {
                    return cataDesc;
                }

                public void setCataDesc(String cataDesc) {
                    this.cataDesc = cataDesc;
                }

                public String getCountryId() {
                    return countryId;
                }

                public void setCountryId(String countryId) {
                    this.countryId = countryId;
                }

                public long getMinSkuId() {
                    return minSkuId;
                }

                public void setMinSkuId(long minSkuId) {
                    this.minSkuId = minSkuId;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getProdName() {
                    return prodName;
                }

                public void setProdName(String prodName) {
                    this.prodName = prodName;
                }

                public long getStatusTime() {
                    return statusTime;
                }

                public void setStatusTime(long statusTime) {
                    this.statusTime = statusTime;
                }

                public int getSumSaled() {
                    return sumSaled;
                }

                public void setSumSaled(int sumSaled) {
                    this.sumSaled = sumSaled;
                }

                public int getCataId() {
                    return cataId;
                }

                public void setCataId(int cataId) {
                    this.cataId = cataId;
                }

                public int getLastUpdate() {
                    return lastUpdate;
                }

                public void setLastUpdate(int lastUpdate) {
                    this.lastUpdate = lastUpdate;
                }

                public double getMinPrice() {
                    return minPrice;
                }

                public void setMinPrice(double minPrice) {
                    this.minPrice = minPrice;
                }

                public int getIndusId() {
                    return indusId;
                }

                public void setIndusId(int indusId) {
                    this.indusId = indusId;
                }

                public int getMaxCommission() {
                    return maxCommission;
                }

                public void setMaxCommission(int maxCommission) {
                    this.maxCommission = maxCommission;
                }

                public String getKeyWords() {
                    return keyWords;
                }

                public void setKeyWords(String keyWords) {
                    this.keyWords = keyWords;
                }

                public int getProdId() {
                    return prodId;
                }

                public void setProdId(int prodId) {
                    this.prodId = prodId;
                }

                public int getMinCommission() {
                    return minCommission;
                }

                public void setMinCommission(int minCommission) {
                    this.minCommission = minCommission;
                }

                public int getVirtualFocus() {
                    return virtualFocus;
                }

                public void setVirtualFocus(int virtualFocus) {
                    this.virtualFocus = virtualFocus;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }
            }
        }
    }
}
