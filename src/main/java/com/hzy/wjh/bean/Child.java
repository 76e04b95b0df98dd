/*
 * Holds uuid, ptypeName and ad3, read through getters; Ptype extends it with a list of children.
 */
package com.hzy.wjh.bean;

public class Child {
    private String uuid;
    private String ptypeName;
    private String ad3;

    public String getUuid() {
        return uuid;
    }

    public String getPtypeName() {
        return ptypeName;
    }

    public String getAd3() {
        return ad3;
    }
}
