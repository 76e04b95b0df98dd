/*
 * Describes one product attribute: its name, code, product uuid, a set of yes/no flags, a status
 * and a sort order, plus its list of values. The values hang off children as AttrValueBean
 * entries, which makes a two-level tree from attribute to value. Fields are package-private, so
 * classes in com.hzy.wjh.bean can reach them without the accessors.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class AttrNameBean {
    String attrName;
    String attrCode;
    String puuid;
    /**
     * Primitive flags default to false, and status and asort default to 0, when never set.
     */
    boolean ifAlies;
    boolean ifColor;
    boolean ifEnum;
    boolean ifInput;
    boolean ifKey;
    boolean ifSale;
    boolean ifFind;
    boolean ifNeed;
    boolean ifMultSelect;
    int status;
    /**
     * asort is kept as given; nothing in this class sorts by it.
     */
    int asort;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrCode() {
        return attrCode;
    }

    public void setAttrCode(String attrCode) {
        this.attrCode = attrCode;
    }

    public String getPuuid() {
        return puuid;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public boolean isIfAlies() {
        return ifAlies;
    }

    public void setIfAlies(boolean ifAlies) {
        this.ifAlies = ifAlies;
    }

    public boolean isIfColor() {
        return ifColor;
    }

    public void setIfColor(boolean ifColor) {
        this.ifColor = ifColor;
    }

    public boolean isIfEnum() {
        return ifEnum;
    }

    public void setIfEnum(boolean ifEnum) {
        this.ifEnum = ifEnum;
    }

    public boolean isIfInput() {
        return ifInput;
    }

    public void setIfInput(boolean ifInput) {
        this.ifInput = ifInput;
    }

    public boolean isIfKey() {
        return ifKey;
    }

    public void setIfKey(boolean ifKey) {
        this.ifKey = ifKey;
    }

    public boolean isIfSale() {
        return ifSale;
    }

    public void setIfSale(boolean ifSale) {
        this.ifSale = ifSale;
    }

    public boolean isIfFind() {
        return ifFind;
    }

    public void setIfFind(boolean ifFind) {
        this.ifFind = ifFind;
    }

    public boolean isIfNeed() {
        return ifNeed;
    }

    public void setIfNeed(boolean ifNeed) {
        this.ifNeed = ifNeed;
    }

    public boolean isIfMultSelect() {
        return ifMultSelect;
    }

    public void setIfMultSelect(boolean ifMultSelect) {
        this.ifMultSelect = ifMultSelect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAsort() {
        return asort;
    }

    public void setAsort(int asort) {
        this.asort = asort;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean. It is null until set.
     */
    public List<AttrValueBean> getChildren() {
        return children;
    }

    public void setChildren(List<AttrValueBean> children) {
        this.children = children;
    }

    /**
     * Declared after the accessors but behaves like any other field: it starts null, not as an
     * empty list.
     */
    List<AttrValueBean> children;
}
