/*
 * Holds a shop's configuration (name, contact, keywords, display and format settings, and a list
 * of SendList entries) as a mutable bean. Each getter and setter reads or writes exactly one
 * field. Fields marked @Expose take part in Gson conversion when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. appRegPic and cacelDays are unmarked, so after such a
 * deserialization they keep their Java defaults, null and 0.
 */
package com.hzy.wjh.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class InitData {
    @Expose
    private String uuid;
    @Expose
    private String createTime;
    @Expose
    private Integer seqNo;
    @Expose
    private String shopName;
    @Expose
    private String shopTitle;
    @Expose
    private String shopDesc;
    @Expose
    private String shopKeyword;
    @Expose
    private String shopMail;
    @Expose
    private String shopTel;
    @Expose
    private String shopWorkTime;
    /**
     * Starts empty, so getSendList is non-null on a fresh instance. The getter returns this same
     * list, so a caller's edits change this object. setSendList stores whatever reference it is
     * given, including null.
     */
    @Expose
    private List<SendList> sendList =new ArrayList<>();
    /**
     * A boxed Boolean that is null when unset, in which case if (getCloseShop()) throws
     * NullPointerException. Boolean.TRUE.equals(getCloseShop()) treats null as false instead. The
     * same applies to ifDisplayComment and ifCloseReg.
     */
    @Expose
    private Boolean closeShop;
    @Expose
    private String shopIcp;
    /**
     * Has the same empty-list default and shared-reference behaviour as sendList.
     */
    @Expose
    private List<String> findKeywords =new ArrayList<>();
    @Expose
    private String logo;
    @Expose
    private String frontDomain;
    @Expose
    private Boolean ifDisplayComment;
    @Expose
    private Boolean ifCloseReg;
    /**
     * timeFormat and currencyFormat are stored as plain strings, and nothing in this class applies
     * or validates them.
     */
    @Expose
    private String timeFormat;
    @Expose
    private String currencyFormat;
    @Expose
    private String desKey;
    private String appRegPic;


    /**
     * Package-private, so classes in this package can read and write it directly as well as
     * through its accessors. As a primitive int it reads 0, not null, when never set.
     */
    int cacelDays;

    public String getAppRegPic() {
        return appRegPic;
    }

    public void setAppRegPic(String appRegPic) {
        this.appRegPic = appRegPic;
    }

    public int getCacelDays() {
        return cacelDays;
    }

    public void setCacelDays(int cacelDays) {
        this.cacelDays = cacelDays;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopKeyword() {
        return shopKeyword;
    }

    public void setShopKeyword(String shopKeyword) {
        this.shopKeyword = shopKeyword;
    }

    public String getShopMail() {
        return shopMail;
    }

    public void setShopMail(String shopMail) {
        this.shopMail = shopMail;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopWorkTime() {
        return shopWorkTime;
    }

    public void setShopWorkTime(String shopWorkTime) {
        this.shopWorkTime = shopWorkTime;
    }

    public Boolean getCloseShop() {
        return closeShop;
    }

    public void setCloseShop(Boolean closeShop) {
        this.closeShop = closeShop;
    }

    public String getShopIcp() {
        return shopIcp;
    }

    public void setShopIcp(String shopIcp) {
        this.shopIcp = shopIcp;
    }

    public List<String> getFindKeywords() {
        return findKeywords;
    }

    public void setFindKeywords(List<String> findKeywords) {
        this.findKeywords = findKeywords;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFrontDomain() {
        return frontDomain;
    }

    public void setFrontDomain(String frontDomain) {
        this.frontDomain = frontDomain;
    }

    public Boolean getIfDisplayComment() {
        return ifDisplayComment;
    }

    public void setIfDisplayComment(Boolean ifDisplayComment) {
        this.ifDisplayComment = ifDisplayComment;
    }

    public Boolean getIfCloseReg() {
        return ifCloseReg;
    }

    public void setIfCloseReg(Boolean ifCloseReg) {
        this.ifCloseReg = ifCloseReg;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(String currencyFormat) {
        this.currencyFormat = currencyFormat;
    }

    public String getDesKey() {
        return desKey;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public List<SendList> getSendList() {
        return sendList;
    }

    public void setSendList(List<SendList> sendList) {
        this.sendList = sendList;
    }
}
