/*
 * A boxed success flag that is null when absent, plus one AcountData in data.
 */
package com.hzy.wjh.bean;

public class Myacount {
    private Boolean success;
    private AcountData data;

    public Boolean getSuccess() {
        return success;
    }

    public AcountData getData() {
        return data;
    }
}
