/*
 * Holds one product entry as a mutable record: private fields, each with a public getter and
 * setter, and no other logic. Setters store whatever they are given without checks. Ranges such as
 * a minimum against a maximum price, or how the sales counters relate, are left to whoever fills
 * the object. Unset fields keep the Java defaults: 0 for numbers and null for strings.
 */
package com.sec.freshfood.Bean;

//商品列表bean类
public class MyIficationProdLIstBean {

    /**
     * Kept as a plain String; nothing in this class splits or parses it.
     */
    private String album;
    private int brandId;
    private String brandName;
    private String brief;
    private String cataDesc;
    private int cataId;
    /**
     * Unlike the other id fields this one is a String, so when unset it is null rather than 0.
     */
    private String countryId;
    private int indusId;
    private String keyWords;
    /**
     * Stored as an int while statusTime below is a long, so a value wider than 32 bits cannot be
     * held here.
     */
    private int lastUpdate;
    /**
     * Each min/max pair (commission, price, refer price, VIP price) is two independent doubles,
     * and no setter checks that the minimum is not above the maximum.
     */
    private double maxCommission;
    private double maxPrice;
    private double maxReferPrice;
    private double maxVipPrice;
    private double minCommission;
    private double minPrice;
    private double minReferPrice;
    /**
     * The only long id in the class; prodId, brandId, cataId and indusId are ints.
     */
    private long minSkuId;
    private double minVipPrice;
    private int prodId;
    private String prodName;
    /**
     * saled, virtureSaled and sumSaled are three separate fields with their own setters, and none
     * is computed from the others.
     */
    private int saled;
    private int virtureSaled;
    private int species;


    /**
     * Getters return the stored value as is, with no fallback, so an unset field reads as 0 or
     * null.
     */
    public int getSaled() {
        return saled;
    }

    public void setSaled(int saled) {
        this.saled = saled;
    }

    public int getVirtureSaled() {
        return virtureSaled;
    }

    public void setVirtureSaled(int virtureSaled) {
        this.virtureSaled = virtureSaled;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCataDesc() {
        return cataDesc;
    }

    public void setCataDesc(String cataDesc) {
        this.cataDesc = cataDesc;
    }

    public int getCataId() {
        return cataId;
    }

    public void setCataId(int cataId) {
        this.cataId = cataId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public int getIndusId() {
        return indusId;
    }

    public void setIndusId(int indusId) {
        this.indusId = indusId;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public int getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(int lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public double getMaxCommission() {
        return maxCommission;
    }

    public void setMaxCommission(double maxCommission) {
        this.maxCommission = maxCommission;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMaxReferPrice() {
        return maxReferPrice;
    }

    public void setMaxReferPrice(double maxReferPrice) {
        this.maxReferPrice = maxReferPrice;
    }

    public double getMaxVipPrice() {
        return maxVipPrice;
    }

    public void setMaxVipPrice(double maxVipPrice) {
        this.maxVipPrice = maxVipPrice;
    }

    public double getMinCommission() {
        return minCommission;
    }

    public void setMinCommission(double minCommission) {
        this.minCommission = minCommission;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMinReferPrice() {
        return minReferPrice;
    }

    public void setMinReferPrice(double minReferPrice) {
        this.minReferPrice = minReferPrice;
    }

    public long getMinSkuId() {
        return minSkuId;
    }

    public void setMinSkuId(long minSkuId) {
        this.minSkuId = minSkuId;
    }

    public double getMinVipPrice() {
        return minVipPrice;
    }

    public void setMinVipPrice(double minVipPrice) {
        this.minVipPrice = minVipPrice;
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

    /**
     * The accessors for status, statusTime, sumSaled, sumStore and virtualFocus come before their
     * fields. Java resolves fields declared anywhere in the class body, so this order has no
     * effect.
     */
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

    public int getSumSaled() {
        return sumSaled;
    }

    public void setSumSaled(int sumSaled) {
        this.sumSaled = sumSaled;
    }

    public int getSumStore() {
        return sumStore;
    }

    public void setSumStore(int sumStore) {
        this.sumStore = sumStore;
    }

    public int getVirtualFocus() {
        return virtualFocus;
    }

    public void setVirtualFocus(int virtualFocus) {
        this.virtualFocus = virtualFocus;
    }

    /**
     * Declared after the methods but initialised like every other field, to 0 when the object is
     * created.
     */
    private int status;
    private long statusTime;
    private int sumSaled;
    private int sumStore;
    private int virtualFocus;

    /**
     * species is declared with the other fields at the top; only its accessors sit at the end.
     */
    public int getSpecies() {
        return species;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

}
