/*
 * Serializable record with uuid, redBagName, rbMoney, useCondit, three date strings and orderNo,
 * so it can be passed whole in an Intent extra.
 */
package com.hzy.wjh.bean;

import java.io.Serializable;

public class Redlist implements Serializable {
    private String uuid;
    private String redBagName;
    /**
     * rbMoney is a primitive that reads 0.0 when unset, while useCondit is boxed and may be null.
     */
    private double rbMoney;
    private Double useCondit;
    private String startDate;
    private String endDate;
    private String useDate;
    private String orderNo;

    public String getUuid() {
        return uuid;
    }

    public String getRedBagName() {
        return redBagName;
    }

    public double getRbMoney() {
        return rbMoney;
    }

    public Double getUseCondit() {
        return useCondit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUseDate() {
        return useDate;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
