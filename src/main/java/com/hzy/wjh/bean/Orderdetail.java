/*
 * Reply shape with success, which reads false when never set, msg, and one Data object.
 */
package com.hzy.wjh.bean;

public class Orderdetail {
    private boolean success;
    private String msg;
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
