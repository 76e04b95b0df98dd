/*
 * Holds an order as a mutable bean made only of primitives, Strings and a product list. It has one
 * getter and one setter per field and no logic between them. Because the numeric and boolean
 * fields are primitives, an unset value reads as 0, 0.0 or false rather than null, so an unset
 * amount cannot be told apart from a real zero. The class has no Gson annotations, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation skips every field, while a default Gson includes all
 * of them.
 */
package com.hzy.wjh.bean;

import java.util.ArrayList;
import java.util.List;

public class Orderbeen {
    private String orderNo;
    private String userNo;
    /**
     * Assigning a boxed Double here, such as Data's totalMoney, unboxes it. A null value must be
     * replaced first, or NullPointerException is thrown.
     */
    private double totalMoney;
    private int   orderStatus;
    private String receiveUuid;
    private String payStatus;
    private int payWay;
    private String sendGoodsNo;
    private String reGoodssendGoodsNo;
    private String logisticUuid;
    private String areaNo;
    /**
     * Has no counterpart in Data, so any value it holds has to be supplied through
     * setLogisticMoney.
     */
    private double logisticMoney;
    private String paySeq;
    private String payType;
    private int productNum;
    private double realPay;
    /**
     * Independent of postFee: setting one leaves the other as it was. Code that reads both must
     * keep them consistent itself.
     */
    private boolean hasPostFee;
    private double postFee;         //邮费
    private int userPoint;
    private int pointOrRedBag;
    private double pointDeduction;  //积分抵扣
    private String redBagUuid;     //优惠
    private String billUuid;
    private String sendTime;
    private String userLeaveWord;
    private double fee;
    private String   promotionUuid;
    /**
     * An int, while Data offers both an Integer and a String form. Only the Integer form maps
     * across without conversion, and then only when it is non-null.
     */
    private int sendUserTime;

    /**
     * Starts as an empty list. The getter hands out this same list and the setter stores the given
     * reference, so edits made through either one are shared with the caller.
     */
    private List<Products> products =new ArrayList<>();


    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getReceiveUuid() {
        return receiveUuid;
    }

    public void setReceiveUuid(String receiveUuid) {
        this.receiveUuid = receiveUuid;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getSendGoodsNo() {
        return sendGoodsNo;
    }

    public void setSendGoodsNo(String sendGoodsNo) {
        this.sendGoodsNo = sendGoodsNo;
    }

    public String getReGoodssendGoodsNo() {
        return reGoodssendGoodsNo;
    }

    public void setReGoodssendGoodsNo(String reGoodssendGoodsNo) {
        this.reGoodssendGoodsNo = reGoodssendGoodsNo;
    }

    public String getLogisticUuid() {
        return logisticUuid;
    }

    public void setLogisticUuid(String logisticUuid) {
        this.logisticUuid = logisticUuid;
    }

    public double getLogisticMoney() {
        return logisticMoney;
    }

    public void setLogisticMoney(double logisticMoney) {
        this.logisticMoney = logisticMoney;
    }

    public String getPaySeq() {
        return paySeq;
    }

    public void setPaySeq(String paySeq) {
        this.paySeq = paySeq;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    /**
     * Uses the JavaBeans "is" prefix for a primitive boolean, so bean-based tools see a property
     * named hasPostFee.
     */
    public boolean isHasPostFee() {
        return hasPostFee;
    }

    public void setHasPostFee(boolean hasPostFee) {
        this.hasPostFee = hasPostFee;
    }

    public double getPostFee() {
        return postFee;
    }

    public void setPostFee(double postFee) {
        this.postFee = postFee;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public int getPointOrRedBag() {
        return pointOrRedBag;
    }

    public void setPointOrRedBag(int pointOrRedBag) {
        this.pointOrRedBag = pointOrRedBag;
    }

    public double getPointDeduction() {
        return pointDeduction;
    }

    public void setPointDeduction(double pointDeduction) {
        this.pointDeduction = pointDeduction;
    }


    public String getRedBagUuid() {
        return redBagUuid;
    }

    public void setRedBagUuid(String redBagUuid) {
        this.redBagUuid = redBagUuid;
    }

    public String getBillUuid() {
        return billUuid;
    }

    public void setBillUuid(String billUuid) {
        this.billUuid = billUuid;
    }


    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getUserLeaveWord() {
        return userLeaveWord;
    }

    public void setUserLeaveWord(String userLeaveWord) {
        this.userLeaveWord = userLeaveWord;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getPromotionUuid() {
        return promotionUuid;
    }

    public void setPromotionUuid(String promotionUuid) {
        this.promotionUuid = promotionUuid;
    }

    public int getSendUserTime() {
        return sendUserTime;
    }

    public void setSendUserTime(int sendUserTime) {
        this.sendUserTime = sendUserTime;
    }
}
