package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

/**
* 商品信息
*/
public class prolist  {

    /**
     * Same fields as Product, but sailPrice is a nullable Double and proPrice an Integer, and this
     * class is not Serializable. Absent values stay null.
     */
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
    @Expose
    private Double sailPrice;
    /**
     * proPrice is Integer: a fractional JSON value such as 79.5 makes Gson fail to parse the
     * object, while 79 or 79.0 reads as 79.
     */
    @Expose
    private Integer proPrice;
    @Expose
    private String picImg;



    /**
     * 
     * @return
     *     The createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 
     * @param createTime
     *     The createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



    /**
     * 
     * @return
     *     The puuid
     */
    public String getPuuid() {
        return puuid;
    }

    /**
     * 
     * @param puuid
     *     The puuid
     */
    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }



    /**
     * 
     * @return
     *     The proUuid
     */
    public String getProUuid() {
        return proUuid;
    }

    /**
     * 
     * @param proUuid
     *     The proUuid
     */
    public void setProUuid(String proUuid) {
        this.proUuid = proUuid;
    }



    /**
     * 
     * @return
     *     The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 
     * @param productName
     *     The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }



    /**
     * 
     * @return
     *     The productNo
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * 
     * @param productNo
     *     The productNo
     */
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }



    /**
     * 
     * @return
     *     The sailPrice
     */
    public Double getSailPrice() {
        return sailPrice;
    }

    /**
     * 
     * @param sailPrice
     *     The sailPrice
     */
    public void setSailPrice(Double sailPrice) {
        this.sailPrice = sailPrice;
    }



    /**
     * 
     * @return
     *     The proPrice
     */
    public Integer getProPrice() {
        // Returns null when absent; unboxing it in arithmetic throws NullPointerException.
        return proPrice;
    }

    /**
     * 
     * @param proPrice
     *     The proPrice
     */
    public void setProPrice(Integer proPrice) {
        this.proPrice = proPrice;
    }



    /**
     * 
     * @return
     *     The picImg
     */
    public String getPicImg() {
        return picImg;
    }

    /**
     * 
     * @param picImg
     *     The picImg
     */
    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }


}
