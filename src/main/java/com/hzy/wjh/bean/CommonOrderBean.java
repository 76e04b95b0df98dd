/*
 * Carries an order number and its amount to pay, and is Serializable so it can be passed in
 * serialized form.
 */
package com.hzy.wjh.bean;

import java.io.Serializable;

public class CommonOrderBean implements Serializable {
    /**
     * A fixed UID keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -2995528818309548921L;

    private String orderNo;
    private double realPay;

    /**
     * Leaves orderNo null and realPay at 0.0.
     */
    public CommonOrderBean(){
    }

    public CommonOrderBean(String orderNo,double realPay){
        this.orderNo=orderNo;
        this.realPay=realPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }
}
