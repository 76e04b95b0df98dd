/*
 * Cart line fields: product ids and name, two prices, a count, a picture, a creation time and
 * seqNo. Boxed fields stay null when absent, and unboxing a null throws NullPointerException.
 */
package com.hzy.wjh.bean;

public class CartList {
    private String puuid;
    private String pname;
    private String productNo;
    private Double price;
    private Double marketPrice;
    private Integer pnum;
    private String pic;
    private String createTime;
    private Integer seqNo;

    public String getPuuid() {
        return puuid;
    }

    public String getPname() {
        return pname;
    }

    public String getProductNo() {
        return productNo;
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
     * pnum is the only field with a setter, so the count can change in place while the other
     * fields stay as loaded.
     */
    public void setPnum(Integer pnum) {
        this.pnum = pnum;
    }

    public String getPic() {
        return pic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getSeqNo() {
        return seqNo;
    }
}
