/*
 * Serializable record of one entry: uuid, billType, billName, and a default flag that reads false
 * unless set. It has getters only.
 */
package com.hzy.wjh.bean;

import java.io.Serializable;

public class BillBean implements Serializable {
    private String uuid;
    private String billType;
    private String billName;
    private boolean isDefault;

    public String getUuid() {
        return uuid;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillName() {
        return billName;
    }

    public boolean getIsDefault() {
        return isDefault;
    }
}
