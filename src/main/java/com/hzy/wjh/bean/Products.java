/*
 * Product entry used in an Orderbeen's products list: ids, name, image, time, seqNo, prices and
 * several boxed counts, plus a Pbean. AllorderFragment2 shows productName, price, pnum and
 * productImg in each child row.
 */
package com.hzy.wjh.bean;

public class Products {
    private String productUuid;
    private String productName;
    private String productImg;
    private String createTime;
    private Integer seqNo;
    /**
     * Boxed Double and Integer fields stay null when absent; string concatenation then prints
     * "null".
     */
    private Double price;
    private Double marketPrice;
    private Integer pnum;
    private Integer repnum;
    private Integer comment;
    private Integer reGoods;
    private Integer maxpnum;
    private Pbean pbean;

    public String getProductUuid() {
        return productUuid;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public Double getPrice() {
        return price;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public Integer getPnum() {
        return pnum;
    }

    /**
     * Only pnum and maxpnum have setters, so only these two can change after loading.
     */
    public void setPnum(Integer pnum) {
        this.pnum = pnum;
    }

    public Integer getRepnum() {
        return repnum;
    }

    public Integer getComment() {
        return comment;
    }

    public Integer getReGoods() {
        return reGoods;
    }

    public Integer getMaxpnum() {
        return maxpnum;
    }

    public void setMaxpnum(Integer maxpnum) {
        this.maxpnum = maxpnum;
    }

    public Pbean getPbean() {
        return pbean;
    }
}
