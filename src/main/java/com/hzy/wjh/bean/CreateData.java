/*
 * Holds the figures and lists for building an order: money totals, freight, points, a promotion,
 * and lists of red bags, send times, addresses, cart lines and bills. Every field except yingfu
 * carries @Expose, so yingfu is left out whenever Gson handles only exposed fields.
 * pointExchangeRate may be null inside the object, but getPointExchangeRate hides that by
 * returning 0.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CreateData {
    private double yingfu;
    @Expose
    private Promotion promotion;

    /**
     * Boxed, so an absent value is kept as null rather than 0.
     */
    @Expose
    private Double pointExchangeRate;

    public double getYingfu() {
        return yingfu;
    }

    public void setYingfu(double yingfu) {
        this.yingfu = yingfu;
    }

    /**
     * Overloads the double setter below. A null argument selects this one and a primitive selects
     * the other, and both store to the same field.
     */
    public void setPointExchangeRate(Double pointExchangeRate) {
        this.pointExchangeRate = pointExchangeRate;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Maps null to 0. For example, a response without pointExchangeRate yields 0.0, so callers
     * that multiply by it get 0 instead of a NullPointerException.
     */
    public double getPointExchangeRate() {
        return pointExchangeRate == null ? 0 : pointExchangeRate;
    }

    public void setPointExchangeRate(double pointExchangeRate) {
        this.pointExchangeRate = pointExchangeRate;
    }

    @Expose
    private double orderTotalMoney;
    @Expose
    private double freight;
    @Expose
    private double realFreight;
    /**
     * pnum and point are Integer and may be null, so unboxing them without a check throws
     * NullPointerException.
     */
    @Expose
    private Integer pnum;
    @Expose
    private double totalMoney;
    @Expose
    private Integer point;
    @Expose
    private double youhui;
    @Expose
    private double balance;
    /**
     * Each list starts as an empty ArrayList, so its getter returns an empty list until a setter
     * replaces it. Passing null to a setter makes the getter return null.
     */
    @Expose
    private List<Redlist> regBagUserList = new ArrayList<>();
    @Expose
    private List<SendTime> sendTimeList = new ArrayList<>();
    @Expose
    private List<Address> addressList = new ArrayList<>();
    @Expose
    private List<CartList> cartList = new ArrayList<>();
    @Expose
    private List<BillBean> billList = new ArrayList<>();

    public double getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(double orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getRealFreight() {
        return realFreight;
    }

    public void setRealFreight(double realFreight) {
        this.realFreight = realFreight;
    }

    public Integer getPnum() {
        return pnum;
    }

    public void setPnum(Integer pnum) {
        this.pnum = pnum;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public double getYouhui() {
        return youhui;
    }

    public void setYouhui(double youhui) {
        this.youhui = youhui;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object's data.
     */
    public List<Redlist> getRegBagUserList() {
        return regBagUserList;
    }

    public void setRegBagUserList(List<Redlist> regBagUserList) {
        this.regBagUserList = regBagUserList;
    }

    public List<SendTime> getSendTimeList() {
        return sendTimeList;
    }

    public void setSendTimeList(List<SendTime> sendTimeList) {
        this.sendTimeList = sendTimeList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<CartList> getCartList() {
        return cartList;
    }

    public void setCartList(List<CartList> cartList) {
        this.cartList = cartList;
    }

    public List<BillBean> getBillList() {
        return billList;
    }

    public void setBillList(List<BillBean> billList) {
        this.billList = billList;
    }
}
