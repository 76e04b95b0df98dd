/*
 * Carries one record of an order, with its payment, shipping, return and refund details, as a
 * mutable bean. Each field has one plain getter and one plain setter, and none of them checks or
 * derives a value. Numbers are boxed Double and Integer, so each one can be null when it was never
 * set or when its JSON key is absent. Gson's @Expose marks the fields that take part in conversion
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation. Under that setting
 * the nine unmarked fields (address, predeductMoney and the seven receiver contact and area
 * strings) are neither written nor read. Nested Address, BillBean and Products objects hang off
 * mbean, userBillBean and products.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @Expose
    private String areaNo;
    /**
     * Nested Address object that Gson converts through Address's own annotations. It is stored
     * apart from the flat address and area strings further down, and no accessor keeps the two in
     * step.
     */
    @Expose
    private  Address mbean;
    private String address;
    @Expose
    private Double totalMoney;
    @Expose
    private String orderNo;
    @Expose
    private String sendGoodsNo;
    @Expose
    private String reGoodssendGoodsNo;
    /**
     * Dates and times in this class are kept as raw strings, and nothing here parses them or
     * checks their format. Sorting or comparing them depends entirely on the format the producer
     * wrote.
     */
    @Expose
    private String tradeDate;
    /**
     * A String held beside the Integer orderStatus. The two are separate fields, and setting one
     * leaves the other unchanged, so a reader must use whichever one the producer filled.
     */
    @Expose
    private String orderStatus2;
    @Expose
    private String createTime;
    @Expose
    private Double realPay;
    @Expose
    private String receiveTime;
    @Expose
    private String payTime;
    @Expose
    private String refundDate;
    @Expose
    private Double refundMoney;
    @Expose
    private String reGoodsTime;
    @Expose
    private String reFundTime;
    @Expose
    private String reGoodsAddress;
    @Expose
    private String reGoodsContact;
    @Expose
    private String reGoodsReceiver;
    @Expose
    private String reGoodsLogic;
    @Expose
    private Double reGoodsMoney;
    @Expose
    private String logisticUuid;
    @Expose
    private Integer payWay;
    @Expose
    private String payType;
    @Expose
    private String promotionUuid;
    @Expose
    private Double personDerateFee;
    @Expose
    private String orderHandler;
    @Expose
    private Double postFee;
    private Double predeductMoney;
    @Expose
    private Integer pointOrRedBag;
    @Expose
    private Double deductMoney;
    @Expose
    private Integer userPoint;
    @Expose
    private Integer backPoint;
    @Expose
    private Double fee;
    @Expose
    private Integer receiveGoods;
    @Expose
    private String userLeaveWord;
    /**
     * Like orderStatus2, this String sits beside an Integer counterpart, orderResource. Both are
     * exposed and are set independently.
     */
    @Expose
    private String orderResouce2;
    @Expose
    private String demo;
    @Expose
    private Integer orderResource;
    @Expose
    private String receiveUuid;
    /**
     * The Integer sendUserTime and the String sendUserTime1 are both exposed, so JSON can carry
     * both keys. Nothing here converts one into the other.
     */
    @Expose
    private Integer sendUserTime;
    @Expose
    private String sendUserTime1;

    @Expose
    private Integer productNum;
    @Expose
    private String userIp;
    @Expose
    private Integer orderStatus;
    @Expose
    private String userNo;
    @Expose
    private String sendTime;
    @Expose
    private String payStatus;
    @Expose
    private String paySeq;
    @Expose
    private String billUuid;
    /**
     * Nested bill object that is null unless the JSON includes it or setUserBillBean supplies one.
     * Callers of getUserBillBean must therefore handle null.
     */
    @Expose
    private BillBean userBillBean;
    @Expose
    private String redBagUuid;
    @Expose
    private Double youhui;
    @Expose
    private String sendOperate;
    /**
     * Starts as an empty list, so getProducts is non-null on a new instance. When Gson creates the
     * object through the implicit no-arg constructor, a missing key leaves the list empty.
     * setProducts(null), however, replaces it with null.
     */
    @Expose
    private List<Products> products =new ArrayList<>();
    /**
     * A separate string kept beside the products list. Nothing in this class derives either one
     * from the other.
     */
    @Expose
    private String productStr;
    private String receiveName;
    private String postCode;
    private String mobile;
    private String telephone;
    private String adareaName2;
    private String adareaName1;
    private String adareaName;



    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdareaName1() {
        return adareaName1;
    }

    public void setAdareaName1(String adareaName1) {
        this.adareaName1 = adareaName1;
    }

    public String getAdareaName2() {
        return adareaName2;
    }

    public void setAdareaName2(String adareaName2) {
        this.adareaName2 = adareaName2;
    }

    public String getAdareaName() {
        return adareaName;
    }

    public void setAdareaName(String adareaName) {
        this.adareaName = adareaName;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Double getPredeductMoney() {
        return predeductMoney;
    }

    public void setPredeductMoney(Double predeductMoney) {
        this.predeductMoney = predeductMoney;
    }



    public String getReGoodsAddress() {
        return reGoodsAddress;
    }

    public void setReGoodsAddress(String reGoodsAddress) {
        this.reGoodsAddress = reGoodsAddress;
    }

    public String getReGoodsContact() {
        return reGoodsContact;
    }

    public void setReGoodsContact(String reGoodsContact) {
        this.reGoodsContact = reGoodsContact;
    }

    public String getReGoodsReceiver() {
        return reGoodsReceiver;
    }

    public void setReGoodsReceiver(String reGoodsReceiver) {
        this.reGoodsReceiver = reGoodsReceiver;
    }

    public String getReGoodsLogic() {
        return reGoodsLogic;
    }

    public void setReGoodsLogic(String reGoodsLogic) {
        this.reGoodsLogic = reGoodsLogic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus2() {
        return orderStatus2;
    }

    public void setOrderStatus2(String orderStatus2) {
        this.orderStatus2 = orderStatus2;
    }

    public String getReceiveUuid() {
        return receiveUuid;
    }

    public void setReceiveUuid(String receiveUuid) {
        this.receiveUuid = receiveUuid;
    }

    public Double getPersonDerateFee() {
        return personDerateFee;
    }

    public void setPersonDerateFee(Double personDerateFee) {
        this.personDerateFee = personDerateFee;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public String getSendGoodsNo() {
        return sendGoodsNo;
    }

    public void setSendGoodsNo(String sendGoodsNo) {
        this.sendGoodsNo = sendGoodsNo;
    }

    public String getLogisticUuid() {
        return logisticUuid;
    }

    public void setLogisticUuid(String logisticUuid) {
        this.logisticUuid = logisticUuid;
    }

    public String getOrderHandler() {
        return orderHandler;
    }

    public void setOrderHandler(String orderHandler) {
        this.orderHandler = orderHandler;
    }

    public String getOrderResouce2() {
        return orderResouce2;
    }

    public void setOrderResouce2(String orderResouce2) {
        this.orderResouce2 = orderResouce2;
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

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Double getRealPay() {
        return realPay;
    }

    public void setRealPay(Double realPay) {
        this.realPay = realPay;
    }

    public Double getPostFee() {
        return postFee;
    }

    public void setPostFee(Double postFee) {
        this.postFee = postFee;
    }

    public Integer getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(Integer userPoint) {
        this.userPoint = userPoint;
    }

    public Integer getBackPoint() {
        return backPoint;
    }

    public void setBackPoint(Integer backPoint) {
        this.backPoint = backPoint;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public Integer getOrderResource() {
        return orderResource;
    }

    public void setOrderResource(Integer orderResource) {
        this.orderResource = orderResource;
    }

    public String getBillUuid() {
        return billUuid;
    }

    public void setBillUuid(String billUuid) {
        this.billUuid = billUuid;
    }

    public BillBean getUserBillBean() {
        return userBillBean;
    }

    public void setUserBillBean(BillBean userBillBean) {
        this.userBillBean = userBillBean;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendOperate() {
        return sendOperate;
    }

    public void setSendOperate(String sendOperate) {
        this.sendOperate = sendOperate;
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

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getPromotionUuid() {
        return promotionUuid;
    }

    public void setPromotionUuid(String promotionUuid) {
        this.promotionUuid = promotionUuid;
    }

    public Integer getReceiveGoods() {
        return receiveGoods;
    }

    public void setReceiveGoods(Integer receiveGoods) {
        this.receiveGoods = receiveGoods;
    }

    public Integer getPointOrRedBag() {
        return pointOrRedBag;
    }


    public void setPointOrRedBag(Integer pointOrRedBag) {
        this.pointOrRedBag = pointOrRedBag;
    }

    public Double getDeductMoney() {
        return deductMoney;
    }

    public void setDeductMoney(Double deductMoney) {
        this.deductMoney = deductMoney;
    }

    public String getRedBagUuid() {
        return redBagUuid;
    }

    public void setRedBagUuid(String redBagUuid) {
        this.redBagUuid = redBagUuid;
    }

    public Double getYouhui() {
        return youhui;
    }

    public void setYouhui(Double youhui) {
        this.youhui = youhui;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getReGoodssendGoodsNo() {
        return reGoodssendGoodsNo;
    }

    public void setReGoodssendGoodsNo(String reGoodssendGoodsNo) {
        this.reGoodssendGoodsNo = reGoodssendGoodsNo;
    }

    public Address getMbean() {
        return mbean;
    }

    public void setMbean(Address mbean) {
        this.mbean = mbean;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this Data.
     */
    public List<Products> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list reference and accepts null. Later changes the caller makes to that
     * list show through getProducts.
     */
    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public String getProductStr() {
        return productStr;
    }

    public void setProductStr(String productStr) {
        this.productStr = productStr;
    }

    public String getReGoodsTime() {
        return reGoodsTime;
    }

    public void setReGoodsTime(String reGoodsTime) {
        this.reGoodsTime = reGoodsTime;
    }

    public String getReFundTime() {
        return reFundTime;
    }

    public void setReFundTime(String reFundTime) {
        this.reFundTime = reFundTime;
    }

    public Double getReGoodsMoney() {
        return reGoodsMoney;
    }

    public void setReGoodsMoney(Double reGoodsMoney) {
        this.reGoodsMoney = reGoodsMoney;
    }

    public Integer getSendUserTime() {
        return sendUserTime;
    }

    public void setSendUserTime(Integer sendUserTime) {
        this.sendUserTime = sendUserTime;
    }

    public String getSendUserTime1() {
        return sendUserTime1;
    }

    public void setSendUserTime1(String sendUserTime1) {
        this.sendUserTime1 = sendUserTime1;
    }

    public Double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }
}
