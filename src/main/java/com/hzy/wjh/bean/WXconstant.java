/*
 * Holds key, prepayId and sign as strings; getters only, with no setters or constructor.
 */
package com.hzy.wjh.bean;

public class WXconstant {
    private String key;
    private String prepayId;
    private String sign;

    public String getKey() {
        return key;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }
}
