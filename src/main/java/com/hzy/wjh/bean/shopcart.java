/*
 * A CartList with storeNum, status and csel. csel has a setter, so it can change locally like
 * pnum.
 */
package com.hzy.wjh.bean;

public class shopcart extends CartList {
    private Integer storeNum;
    private String csel;
    private String status;

    public Integer getStoreNum() {
        return storeNum;
    }

    public String getCsel() {
        return csel;
    }

    public void setCsel(String csel) {
        this.csel = csel;
    }

    public String getStatus() {
        return status;
    }
}
