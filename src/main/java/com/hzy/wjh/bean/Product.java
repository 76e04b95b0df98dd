/*
 * Holds a product entry with two identifiers, a name, a number, two prices and a picture, and is
 * Serializable for Java object streams. Its static clone converts it into a Plist, remapping
 * prices and identifiers so that the result can be parceled without null numbers.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Product implements Serializable {
    /**
     * 商品
     */
    private static final long serialVersionUID = 806304694696769102L;
    @Expose
    private String createTime;
    @Expose
    private String puuid;

    @Expose
    private String proUuid;

    @Expose
    private String productName;

    @Expose
    private String productNo;

    /**
     * Primitive double, so it is 0.0 when never set; clone copies it into the Plist's marketPrice,
     * not into its sailPrice.
     */
    @Expose
    private double sailPrice;

    /**
     * Also primitive and 0.0 by default; clone puts this value into the Plist's sailPrice.
     */
    @Expose
    private double proPrice;

    @Expose
    private String picImg;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @return The puuid
     */
    public String getPuuid() {
        return puuid;
    }

    /**
     * @param puuid The puuid
     */
    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }


    /**
     * @return The proUuid
     */
    public String getProUuid() {
        return proUuid;
    }

    /**
     * @param proUuid The proUuid
     */
    public void setProUuid(String proUuid) {
        this.proUuid = proUuid;
    }

    /**
     * @return The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return The productNo
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * @param productNo The productNo
     */
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * @return The sailPrice
     */
    public double getSailPrice() {
        return sailPrice;
    }

    /**
     * @param sailPrice The sailPrice
     */
    public void setSailPrice(double sailPrice) {
        this.sailPrice = sailPrice;
    }

    /**
     * @return The proPrice
     */
    public double getProPrice() {
        return proPrice;
    }

    /**
     * @param proPrice The proPrice
     */
    public void setProPrice(double proPrice) {
        this.proPrice = proPrice;
    }

    /**
     * @return The picImg
     */
    public String getPicImg() {
        return picImg;
    }

    /**
     * @param picImg The picImg
     */
    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }
    /**
     * Builds a new Plist rather than copying a Product: puuid becomes uuid, proUuid is dropped,
     * sailPrice goes to marketPrice and proPrice goes to sailPrice. For sailPrice 99.0 and
     * proPrice 79.0, the Plist gets marketPrice 99.0 and sailPrice 79.0. A null argument throws
     * NullPointerException on the first getter call.
     */
    public static Plist clone(Product mproduct) {
        Plist pl = new Plist();
        pl.setCreateTime(mproduct.getCreateTime());
        pl.setMarketPrice(mproduct.getSailPrice());
        pl.setPicImg(mproduct.getPicImg());
        pl.setProductName(mproduct.getProductName());
        pl.setProductNo(mproduct.getProductNo());
        pl.setSailPrice(mproduct.getProPrice());
        // seqNo is set to 0 because Plist.writeToParcel unboxes it and would throw on null; both
        // prices come from primitives, so they are never null either.
        pl.setSeqNo(0);
        pl.setUuid(mproduct.getPuuid());
        return pl;
    }
}
