/*
 * Wraps a list of Orderbeen; AllorderFragment2 parses replies into it through GsonUtils.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Orderdata {
    private List<Orderbeen> list;

    public List<Orderbeen> getList() {
        return list;
    }
}
