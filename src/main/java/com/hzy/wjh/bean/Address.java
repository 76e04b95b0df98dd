/*
 * Serializable record of one address: identifiers, three number-and-name area pairs, receiver
 * name, mobile and telephone numbers, post code, address text and a default flag. Only getters
 * exist, so callers can read an instance but not change it.
 */
package com.hzy.wjh.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole instance be put into an Intent extra or a Bundle.
 */
public class Address implements Serializable {
    private String uuid;
    private String userNo;
    private String areaNo1;
    private String areaName1;
    private String areaNo2;
    private String areaName2;
    private String areaNo;
    private String areaName;
    private String receiveName;
    private String mobile;
    private String telephone;
    private String postCode;
    private String address;
    /**
     * A primitive boolean, so it reads false when never set; its getter is named getIsDefault.
     */
    private boolean isDefault;

    public String getUuid() {
        return uuid;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getAreaNo1() {
        return areaNo1;
    }

    public String getAreaName1() {
        return areaName1;
    }

    public String getAreaNo2() {
        return areaNo2;
    }

    public String getAreaName2() {
        return areaName2;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getAddress() {
        return address;
    }

    public boolean getIsDefault() {
        return isDefault;
    }
}
