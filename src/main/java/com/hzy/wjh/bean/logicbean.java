/*
 * Holds one companyName; WuliuAdapter returns it for the selected row.
 */
package com.hzy.wjh.bean;

public class logicbean {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
