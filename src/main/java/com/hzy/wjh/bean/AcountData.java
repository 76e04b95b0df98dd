/*
 * Holds the counters and profile fields for the account page, with Gson @Expose annotations on
 * most of them. When a Gson instance is told to honour @Expose, it reads and writes only the
 * marked fields. waitRefund, waitRegoods, userName and balance carry no @Expose, so under such a
 * Gson they are skipped and keep their defaults.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

public class AcountData {

    /**
     * Counts are boxed Integer, so a field missing from the response stays null, and unboxing it
     * to int throws NullPointerException.
     */
    @Expose
    private Integer myFavorite;
    @Expose
    private Integer myComment;
    @Expose
    private Integer myRedBag;
    @Expose
    private Integer myPoint;
    @Expose
    private Integer adviceComment;
    @Expose
    private Integer allOrder;
    @Expose
    private Integer waitPay;
    @Expose
    private Integer waitSend;
    @Expose
    private Integer waitReceipt;
    @Expose
    private Integer waitComment;
    @Expose
    private String userImg;
    private Integer waitRefund;
    private Integer waitRegoods;
    private String userName;
    /**
     * Primitive double, so a missing or skipped value reads as 0.0 rather than null.
     */
    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Integer getWaitRegoods() {
        return waitRegoods;
    }

    public void setWaitRegoods(Integer waitRegoods) {
        this.waitRegoods = waitRegoods;
    }

    public Integer getWaitRefund() {
        return waitRefund;
    }

    public void setWaitRefund(Integer waitRefund) {
        this.waitRefund = waitRefund;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the boxed value as stored, which may be null, so check it before doing arithmetic.
     */
    public Integer getMyFavorite() {
        return myFavorite;
    }

    public void setMyFavorite(Integer myFavorite) {
        this.myFavorite = myFavorite;
    }

    public Integer getMyComment() {
        return myComment;
    }

    public void setMyComment(Integer myComment) {
        this.myComment = myComment;
    }

    public Integer getMyRedBag() {
        return myRedBag;
    }

    public void setMyRedBag(Integer myRedBag) {
        this.myRedBag = myRedBag;
    }

    public Integer getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(Integer myPoint) {
        this.myPoint = myPoint;
    }

    public Integer getAdviceComment() {
        return adviceComment;
    }

    public void setAdviceComment(Integer adviceComment) {
        this.adviceComment = adviceComment;
    }

    public Integer getAllOrder() {
        return allOrder;
    }

    public void setAllOrder(Integer allOrder) {
        this.allOrder = allOrder;
    }

    public Integer getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(Integer waitPay) {
        this.waitPay = waitPay;
    }

    public Integer getWaitSend() {
        return waitSend;
    }

    public void setWaitSend(Integer waitSend) {
        this.waitSend = waitSend;
    }

    public Integer getWaitReceipt() {
        return waitReceipt;
    }

    public void setWaitReceipt(Integer waitReceipt) {
        this.waitReceipt = waitReceipt;
    }

    public Integer getWaitComment() {
        return waitComment;
    }

    public void setWaitComment(Integer waitComment) {
        this.waitComment = waitComment;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
