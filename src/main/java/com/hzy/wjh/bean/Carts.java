/*
 * Holds a Boolean success that may be null, a message, and a list of shopcart rows.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Carts {
    private Boolean success;
    private String msg;
    private List<shopcart> list;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<shopcart> getList() {
        return list;
    }
}
