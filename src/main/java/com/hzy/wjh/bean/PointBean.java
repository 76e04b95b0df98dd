/*
 * One record: dtype, operation, orderNo and createTime strings, plus a boxed deductMoney and a
 * boxed point that stay null when absent. Pointdata lists these.
 */
package com.hzy.wjh.bean;

public class PointBean {
    private String dtype;
    private String operation;
    private String orderNo;
    private Double deductMoney;
    private Integer point;
    private String createTime;

    public String getDtype() {
        return dtype;
    }

    public String getOperation() {
        return operation;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getDeductMoney() {
        return deductMoney;
    }

    public Integer getPoint() {
        return point;
    }

    public String getCreateTime() {
        return createTime;
    }
}
