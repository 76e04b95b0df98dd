/*
 * Wraps a list of logicbean, the row type WuliuAdapter reads companyName from.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Logic {
    private List<logicbean> list;

    public List<logicbean> getList() {
        return list;
    }
}
