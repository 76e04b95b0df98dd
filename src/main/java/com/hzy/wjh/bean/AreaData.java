/*
 * Wraps a list of SendList entries in list; null until set.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class AreaData {
    private List<SendList> list;

    public List<SendList> getList() {
        return list;
    }
}
