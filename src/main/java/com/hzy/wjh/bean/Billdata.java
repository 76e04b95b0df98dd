/*
 * Wraps a list of BillBean entries in list; null until set.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Billdata {
    private List<BillBean> list;

    public List<BillBean> getList() {
        return list;
    }
}
