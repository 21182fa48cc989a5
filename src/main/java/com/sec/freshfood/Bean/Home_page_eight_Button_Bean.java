/*
 * Holds a response with a header, carrying an integer result code and a message, and a body
 * listing icon records, each of which may carry its own list of product records. Setters keep
 * values as passed, and getters return them, except the icon's intro and description pictures and
 * each product's album, which are built on every read by prepending Declare.Service. State lives
 * only in the fields, and lists are kept by reference, so the code that fills a list and the code
 * that reads it through a getter work on the same object.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.List;

/**
 * Both parts are null until set, so chained reads through getRespBody() need setRespBody to have
 * been called with a non-null body first.
 */
public class Home_page_eight_Button_Bean {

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
         * Null until setIconList runs. The list object passed in is the one getIconList returns.
         */
        private List<IconListBean> iconList;

        public List<IconListBean> getIconList() {
            return iconList;
        }

        public void setIconList(List<IconListBean> iconList) {
            this.iconList = iconList;
        }

        /**
         * Icon record with its own product list and an int iconWeight. Unlike the banner-click
         * icon detail it has no displayType.
         */
        public static class IconListBean {

            private int iconTypeId;
            private int iconId;
            private String descp;
            private String iconIntroPic;
            private String iconDescpPic;
            private String iconUrl;
            private long createTime;
            private int iconWeight;
            private int status;
            private long statusTime;
            private String iconName;
            private String newProdId;
            private String newProdName;
            private List<ProdListBean> prodList;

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
             * Returns Declare.Service + stored value on each call, and a null field yields the
             * prefix followed by "null". The setter keeps the raw value, so reading and then
             * re-setting would double the prefix.
             */
            public String getIconIntroPic() {
                return Declare.Service + iconIntroPic;
            }

            public void setIconIntroPic(String iconIntroPic) {
                this.iconIntroPic = iconIntroPic;
            }

            /**
             * Also prefixed, so in this record both picture getters return Declare.Service +
             * stored value, unlike the banner bean, where only the intro picture is prefixed.
             */
            public String getIconDescpPic() {
                return Declare.Service + iconDescpPic;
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

            /**
             * Returns the stored list itself, or null if never set.
             */
            public List<ProdListBean> getProdList() {
                return prodList;
            }

            public void setProdList(List<ProdListBean> prodList) {
                this.prodList = prodList;
            }

            /**
             * Product record with the same fields as the banner-click product, plus an int
             * fullDiscount.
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
                 * An int, while statusTime is a long, so it can hold no value above 2147483647.
                 */
                private int lastUpdate;
                private double minPrice;
                private int indusId;
                private int maxCommission;
                private String keyWords;
                private int prodId;
                private int minCommission;
                private int virtualFocus;
                private String brandName;
                private int fullDiscount;

                /**
                 * Reads maxPrice, which is declared just below. Java resolves fields wherever they
                 * appear in the class body, so moving the declaration changes nothing.
                 */
                public double getMaxPrice() {
                    return maxPrice;
                }

                public void setMaxPrice(double maxPrice) {
                    this.maxPrice = maxPrice;
                }

                /**
                 * Together with minPrice and the VIP and reference pairs, forms three min/max
                 * price ranges, each stored as a double exactly as set.
                 */
                private  double maxPrice ;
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
                 * Builds the result on each read as Declare.Service + album, so a null album gives
                 * the prefix followed by "null".
                 */
                public String getAlbum() {
                    return Declare.Service + album;
                }

                /**
                 * Stores the unprefixed value. Passing in a value read from getAlbum would add the
                 * prefix a second time.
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

                /**
                 * Returns 0 when never set, the int field default.
                 */
                public int getFullDiscount() {
                    return fullDiscount;
                }

                public void setFullDiscount(int fullDiscount) {
                    this.fullDiscount = fullDiscount;
                }
            }
        }
    }
}
