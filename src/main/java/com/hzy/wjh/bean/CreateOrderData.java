/*
 * Reply shape with success, msg and resp, plus one CommonOrderBean. The primitive success reads
 * false when never set.
 */
package com.hzy.wjh.bean;

public class CreateOrderData {
    private boolean success;
    private String msg;
    private String resp;
    private CommonOrderBean data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getResp() {
        return resp;
    }

    public CommonOrderBean getData() {
        return data;
    }
}
