/*
 * One attribute pair; PbasisAdapter shows attrName with a colon, then attrValue.
 */
package com.hzy.wjh.bean;

public class Pbasis {
    private String attrName;
    private String attrValue;

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }
}
