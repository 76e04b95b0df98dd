/*
 * Product record holding names, prices, counts, descriptive text, a shelve flag, a store count, an
 * attribute list and a comment list. Getters only, so callers read but never change it.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Detail {
    private String productName;
    private String productNo;
    private Double sailPrice;
    private Double marketPrice;
    private Integer sailNum;
    private String createTime;
    private String areaNo;
    private String brand;
    private Double productWeight;
    private String productDesc;
    /**
     * shelve and store are primitives, so they read false and 0 when unset. The boxed fields stay
     * null instead.
     */
    private boolean shelve;
    private int store;
    /**
     * Entries of the Pbasis type, which PbasisAdapter displays as name and value rows.
     */
    private List<Pbasis> pbases;
    private List<CommentList> commentList;

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public Double getSailPrice() {
        return sailPrice;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public Integer getSailNum() {
        return sailNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getBrand() {
        return brand;
    }

    public Double getProductWeight() {
        return productWeight;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public boolean isShelve() {
        return shelve;
    }

    public int getStore() {
        return store;
    }

    public List<Pbasis> getPbases() {
        return pbases;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }
}
