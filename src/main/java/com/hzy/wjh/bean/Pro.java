/*
 * Holds a uuid, start and end dates kept as plain strings, and a list of Product; HomeData holds
 * one of these.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Pro {
    private String uuid;
    private String startDate;
    private String endDate;
    private List<Product> products;

    public String getUuid() {
        return uuid;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Product> getProducts() {
        return products;
    }
}
