/*
 * Models a category navigation response as a three-level tree: navList holds NavListBean entries,
 * each NavListBean holds a secCataList of SecCataListBean entries, and each of those holds a
 * prodList of ProdListBean products. Data moves only through plain getters and setters with no
 * validation, so a caller walks the tree top-down, one list at a time. NavListBean gives every
 * field a starting value: empty strings, zero numbers and an empty list. The inner two classes
 * leave their fields at Java defaults, so null checks matter below the first level. ProdListBean's
 * album getter is the one computed value, joining Declare.Service in front of the stored text.
 */
package com.sec.freshfood.Bean;

import com.sec.freshfood.constant.Declare;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer holder has no defaults, so getNavList returns null until setNavList is called. This
 * differs from the lists inside each NavListBean.
 */
public class Ification_DataBean
{
    private List<NavListBean> navList;

    public List<NavListBean> getNavList()
    {
        return navList;
    }

    public void setNavList(List<NavListBean> navList)
    {
        this.navList = navList;
    }

    /**
     * One navigation entry. Because of the initializers, an entry built with no setter calls reads
     * as empty text, zeros and an empty secCataList rather than nulls. A setter can still replace
     * any of these with null, and that field then loses its default.
     */
    public static class NavListBean
    {
        private String methodUrl="";
        /**
         * Declared double with a 0 default, so an entry that never had setTotal called reports
         * 0.0.
         */
        private double total=0;
        private String methodType="";
        private String titleColor="";
        private int navId=0;
        private String navName="";
        /**
         * page and pageSize start at 0 and are stored as given. Nothing here checks their sign or
         * derives one from the other or from total.
         */
        private int pageSize=0 ;
        private int page =0 ;
        /**
         * parameters, methodUrl and methodType are kept as plain strings; nothing in this class
         * parses or combines them.
         */
        private String parameters="" ;
        /**
         * Starts as an empty ArrayList, so callers can iterate or add without a null check unless
         * setSecCataList has been passed null.
         */
        private List<SecCataListBean> secCataList=new ArrayList<>();

        public String getMethodUrl()
        {
            return methodUrl;
        }

        public void setMethodUrl(String methodUrl)
        {
            this.methodUrl = methodUrl;
        }

        public double getTotal()
        {
            return total;
        }

        /**
         * Takes an int and widens it into the double field, so total only ever holds whole numbers
         * here; setTotal(12) reads back from getTotal as 12.0.
         */
        public void setTotal(int total)
        {
            this.total = total;
        }

        public String getMethodType()
        {
            return methodType;
        }

        public void setMethodType(String methodType)
        {
            this.methodType = methodType;
        }

        public String getTitleColor()
        {
            return titleColor;
        }

        public void setTitleColor(String titleColor)
        {
            this.titleColor = titleColor;
        }

        public int getNavId()
        {
            return navId;
        }

        public void setNavId(int navId)
        {
            this.navId = navId;
        }

        public String getNavName()
        {
            return navName;
        }

        public void setNavName(String navName)
        {
            this.navName = navName;
        }

        public int getPageSize()
        {
            return pageSize;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }

        public int getPage()
        {
            return page;
        }

        public void setPage(int page)
        {
            this.page = page;
        }

        public String getParameters()
        {
            return parameters;
        }

        public void setParameters(String parameters)
        {
            this.parameters = parameters;
        }

        /**
         * Returns the field itself rather than a copy, so additions made through the returned list
         * change this entry directly.
         */
        public List<SecCataListBean> getSecCataList()
        {
            return secCataList;
        }

        /**
         * Accepts null, which replaces the empty-list default set at construction.
         */
        public void setSecCataList(List<SecCataListBean> secCataList)
        {
            this.secCataList = secCataList;
        }

        /**
         * Second-level category node. Every field starts at the Java default: cataIds, navName,
         * titleColor and prodList are null, and the ints are 0, until set.
         */
        public static class SecCataListBean
        {
            /**
             * cataIds is kept as a single string; any splitting into separate ids is left to the
             * caller.
             */
            private String cataIds;
            private int navId;
            /**
             * navLevel and parentNavId are stored but never compared with the enclosing
             * NavListBean's navId. Here it is the nesting of objects, not these numbers, that ties
             * a node to its parent.
             */
            private int navLevel;
            private String navName;
            private int navStyle;
            private int navType;
            private int parentNavId;
            private int status;
            private String titleColor;
            /**
             * Null by default, unlike NavListBean.secCataList, so check it before iterating.
             */
            private List<ProdListBean> prodList;

            public String getCataIds()
            {
                return cataIds;
            }

            public void setCataIds(String cataIds)
            {
                this.cataIds = cataIds;
            }

            public int getNavId()
            {
                return navId;
            }

            public void setNavId(int navId)
            {
                this.navId = navId;
            }

            public int getNavLevel()
            {
                return navLevel;
            }

            public void setNavLevel(int navLevel)
            {
                this.navLevel = navLevel;
            }

            public String getNavName()
            {
                return navName;
            }

            public void setNavName(String navName)
            {
                this.navName = navName;
            }

            public int getNavStyle()
            {
                return navStyle;
            }

            public void setNavStyle(int navStyle)
            {
                this.navStyle = navStyle;
            }

            public int getNavType()
            {
                return navType;
            }

            public void setNavType(int navType)
            {
                this.navType = navType;
            }

            public int getParentNavId()
            {
                return parentNavId;
            }

            public void setParentNavId(int parentNavId)
            {
                this.parentNavId = parentNavId;
            }

            public int getStatus()
            {
                return status;
            }

            public void setStatus(int status)
            {
                this.status = status;
            }

            public String getTitleColor()
            {
                return titleColor;
            }

            public void setTitleColor(String titleColor)
            {
                this.titleColor = titleColor;
            }

            public List<ProdListBean> getProdList()
            {
                return prodList;
            }

            /**
             * Stores the given reference as is; passing null makes getProdList return null.
             */
            public void setProdList(List<ProdListBean> prodList)
            {
                this.prodList = prodList;
            }

            /**
             * Shares most fields with RstProdListBean in the home-page bean. It adds cataDesc,
             * lacks actType, mpromName and mpromTag, and holds its commission bounds as doubles
             * rather than ints.
             */
            public static class ProdListBean
            {
                private String album;
                private int brandId;
                private String brandName;
                private String brief;
                private String cataDesc;
                private int cataId;
                /**
                 * countryId is held as a String, while every other id field here is int or long.
                 */
                private String countryId;
                private int indusId;
                private String keyWords;
                private int lastUpdate;
                /**
                 * The eight price and commission fields are doubles, but each of their setters
                 * takes an int, so values written through this class are whole numbers;
                 * setMinPrice(5) reads back from getMinPrice as 5.0.
                 */
                private double maxCommission;
                private double maxPrice;
                private double maxReferPrice;
                private double maxVipPrice;
                private double minCommission;
                private double minPrice;
                private double minReferPrice;
                /**
                 * minSkuId and statusTime are long in both field and setter, so they keep values
                 * beyond int range, unlike the int prodId and cataId.
                 */
                private long minSkuId;
                private double minVipPrice;
                private int prodId;
                private String prodName;
                private int saled;
                private int status;
                private long statusTime;
                private int sumSaled;
                private int sumStore;
                private int virtualFocus;
                private int virtureSaled;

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

                public String getAlbum()
                {
                    // Joins Declare.Service in front of the stored album on each read. An unset
                    // album gives Declare.Service followed by the text "null".
                    return Declare.Service+album;
                }

                /**
                 * Stores the raw text, so passing a getAlbum result back through here adds the
                 * prefix a second time.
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

                public String getCataDesc()
                {
                    return cataDesc;
                }

                public void setCataDesc(String cataDesc)
                {
                    this.cataDesc = cataDesc;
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

                public double getMaxCommission()
                {
                    return maxCommission;
                }

                /**
                 * Takes an int and widens it into the double field. A caller holding a fractional
                 * value must cast it, and the cast drops the fraction: 3.75 is stored as 3.0.
                 */
                public void setMaxCommission(int maxCommission)
                {
                    this.maxCommission = maxCommission;
                }

                public double getMaxPrice()
                {
                    return maxPrice;
                }

                public void setMaxPrice(int maxPrice)
                {
                    this.maxPrice = maxPrice;
                }

                public double getMaxReferPrice()
                {
                    return maxReferPrice;
                }

                public void setMaxReferPrice(int maxReferPrice)
                {
                    this.maxReferPrice = maxReferPrice;
                }

                public double getMaxVipPrice()
                {
                    return maxVipPrice;
                }

                public void setMaxVipPrice(int maxVipPrice)
                {
                    this.maxVipPrice = maxVipPrice;
                }

                public double getMinCommission()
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

                /**
                 * Follows the same int-to-double pattern as the other bounds: passing 19 stores
                 * 19.0.
                 */
                public void setMinPrice(int minPrice)
                {
                    this.minPrice = minPrice;
                }

                public double getMinReferPrice()
                {
                    return minReferPrice;
                }

                public void setMinReferPrice(int minReferPrice)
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

                public void setMinVipPrice(int minVipPrice)
                {
                    this.minVipPrice = minVipPrice;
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
}
