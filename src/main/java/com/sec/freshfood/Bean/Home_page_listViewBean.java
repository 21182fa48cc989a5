/*
 * Holds one home-page product list response in two nested parts: a header with a numeric result
 * code and a message, and a body whose rstProdList carries one RstProdListBean per product. The
 * outer object only links the two parts. Every field is set and read through plain getters and
 * setters with no checks, so anything never set keeps the Java default: null for objects and
 * lists, 0 for numbers. The one derived value is the album getter, which puts Declare.Service in
 * front of the stored text, so callers read a prefixed value while the setter stores the raw one.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.List;

/**
 * The field names respBody and respHeader match the keys that JSON_Tool's constructor reads from a
 * response string, so this class models the same top-level layout as typed objects.
 */
public class Home_page_listViewBean
{

    /**
     * Null until setRespBody is called, so callers must check it before reaching rstProdList.
     */
    private RespBodyBean respBody;
    private RespHeaderBean respHeader;

    public RespBodyBean getRespBody()
    {
        return respBody;
    }

    public void setRespBody(RespBodyBean respBody)
    {
        this.respBody = respBody;
    }

    public RespHeaderBean getRespHeader()
    {
        return respHeader;
    }

    public void setRespHeader(RespHeaderBean respHeader)
    {
        this.respHeader = respHeader;
    }

    /**
     * resultCode has no initializer, so a header that was never set reads 0. Compare
     * IntegralStrategyBean, whose header starts at -1.
     */
    public static class RespHeaderBean
    {
        private int resultCode;
        private String message;

        public int getResultCode()
        {
            return resultCode;
        }

        public void setResultCode(int resultCode)
        {
            this.resultCode = resultCode;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }
    }

    /**
     * rstProdList is not initialized, so getRstProdList returns null rather than an empty list
     * when no list was set; iterate only after a null check.
     */
    public static class RespBodyBean
    {

        private List<RstProdListBean> rstProdList;

        public List<RstProdListBean> getRstProdList()
        {
            return rstProdList;
        }

        /**
         * Keeps the caller's list reference as given, so later changes the caller makes to that
         * list show through getRstProdList.
         */
        public void setRstProdList(List<RstProdListBean> rstProdList)
        {
            this.rstProdList = rstProdList;
        }

        /**
         * One product entry, with every field stored exactly as set. Prices come in min/max pairs
         * held as doubles, while the commission pair is held as int. Nothing here checks that a
         * min is not above its max.
         */
        public static class RstProdListBean
        {
            /**
             * prodId, cataId, brandId and indusId are int, minSkuId and statusTime are long, and
             * countryId is text, so only the two long fields can hold values beyond int range.
             */
            private int prodId;
            private String prodName;
            private int cataId;
            private int brandId;
            private int indusId;
            private long minSkuId;
            private double minPrice;
            private double maxPrice;
            private double minReferPrice;
            private double maxReferPrice;
            private double minVipPrice;
            private double maxVipPrice;
            /**
             * Commission bounds are whole numbers here, while the matching fields in
             * Ification_DataBean's ProdListBean are doubles. Copying from that class into this one
             * needs a cast, which drops any fraction.
             */
            private int minCommission;
            private int maxCommission;
            private int saled;
            private int virtureSaled;
            private int status;
            private int sumStore;
            private int sumSaled;
            private int lastUpdate;
            private long statusTime;
            /**
             * Holds the raw album text as passed to setAlbum; getAlbum adds the prefix on every
             * read.
             */
            private String album;
            private String brandName;
            private String keyWords;
            private String brief;
            private String countryId;
            private int actType;
            private String mpromName;
            private int mpromTag;
            private int virtualFocus;

            /**
             * saled and virtureSaled are independent ints; nothing here adds them together or
             * relates them to sumSaled.
             */
            public int getSaled()
            {
                return saled;
            }

            public void setSaled(int saled)
            {
                this.saled = saled;
            }

            public int getVirtureSaled()
            {
                return virtureSaled;
            }

            public void setVirtureSaled(int virtureSaled)
            {
                this.virtureSaled = virtureSaled;
            }

            public int getActType()
            {
                return actType;
            }

            public void setActType(int actType)
            {
                this.actType = actType;
            }

            /**
             * Joins Declare.Service with the stored value on each call. A stored "a.jpg" reads
             * back as Declare.Service followed by "a.jpg", and an unset album gives
             * Declare.Service followed by the text "null", because Java string concatenation
             * renders null that way.
             */
            public String getAlbum()
            {
                return Declare.Service+album;
            }

            /**
             * Stores the text without the prefix, so passing a value from getAlbum back into
             * setAlbum puts Declare.Service in front twice on the next read.
             */
            public void setAlbum(String album)
            {
                this.album = album;
            }

            public int getBrandId()
            {
                return brandId;
            }

            public void setBrandId(int brandId)
            {
                this.brandId = brandId;
            }

            public String getBrandName()
            {
                return brandName;
            }

            public void setBrandName(String brandName)
            {
                this.brandName = brandName;
            }

            public String getBrief()
            {
                return brief;
            }

            public void setBrief(String brief)
            {
                this.brief = brief;
            }

            public int getCataId()
            {
                return cataId;
            }

            public void setCataId(int cataId)
            {
                this.cataId = cataId;
            }

            public String getCountryId()
            {
                return countryId;
            }

            public void setCountryId(String countryId)
            {
                this.countryId = countryId;
            }

            public int getIndusId()
            {
                return indusId;
            }

            public void setIndusId(int indusId)
            {
                this.indusId = indusId;
            }

            public String getKeyWords()
            {
                return keyWords;
            }

            public void setKeyWords(String keyWords)
            {
                this.keyWords = keyWords;
            }

            public int getLastUpdate()
            {
                return lastUpdate;
            }

            public void setLastUpdate(int lastUpdate)
            {
                this.lastUpdate = lastUpdate;
            }

            public int getMaxCommission()
            {
                return maxCommission;
            }

            public void setMaxCommission(int maxCommission)
            {
                this.maxCommission = maxCommission;
            }

            public double getMaxPrice()
            {
                return maxPrice;
            }

            public void setMaxPrice(double maxPrice)
            {
                this.maxPrice = maxPrice;
            }

            public double getMaxReferPrice()
            {
                return maxReferPrice;
            }

            public void setMaxReferPrice(double maxReferPrice)
            {
                this.maxReferPrice = maxReferPrice;
            }

            public double getMaxVipPrice()
            {
                return maxVipPrice;
            }

            public void setMaxVipPrice(double maxVipPrice)
            {
                this.maxVipPrice = maxVipPrice;
            }

            public int getMinCommission()
            {
                return minCommission;
            }

            public void setMinCommission(int minCommission)
            {
                this.minCommission = minCommission;
            }

            public double getMinPrice()
            {
                return minPrice;
            }

            public void setMinPrice(double minPrice)
            {
                this.minPrice = minPrice;
            }

            public double getMinReferPrice()
            {
                return minReferPrice;
            }

            public void setMinReferPrice(double minReferPrice)
            {
                this.minReferPrice = minReferPrice;
            }

            public long getMinSkuId()
            {
                return minSkuId;
            }

            public void setMinSkuId(long minSkuId)
            {
                this.minSkuId = minSkuId;
            }

            public double getMinVipPrice()
            {
                return minVipPrice;
            }

            public void setMinVipPrice(double minVipPrice)
            {
                this.minVipPrice = minVipPrice;
            }

            public String getMpromName()
            {
                return mpromName;
            }

            public void setMpromName(String mpromName)
            {
                this.mpromName = mpromName;
            }

            public int getMpromTag()
            {
                return mpromTag;
            }

            public void setMpromTag(int mpromTag)
            {
                this.mpromTag = mpromTag;
            }

            public int getProdId()
            {
                return prodId;
            }

            public void setProdId(int prodId)
            {
                this.prodId = prodId;
            }

            public String getProdName()
            {
                return prodName;
            }

            public void setProdName(String prodName)
            {
                this.prodName = prodName;
            }

            public int getStatus()
            {
                return status;
            }

            public void setStatus(int status)
            {
                this.status = status;
            }

            public long getStatusTime()
            {
                return statusTime;
            }

            public void setStatusTime(long statusTime)
            {
                this.statusTime = statusTime;
            }

            public int getSumSaled()
            {
                return sumSaled;
            }

            public void setSumSaled(int sumSaled)
            {
                this.sumSaled = sumSaled;
            }

            public int getSumStore()
            {
                return sumStore;
            }

            public void setSumStore(int sumStore)
            {
                this.sumStore = sumStore;
            }

            public int getVirtualFocus()
            {
                return virtualFocus;
            }

            public void setVirtualFocus(int virtualFocus)
            {
                this.virtualFocus = virtualFocus;
            }
        }
    }
}
