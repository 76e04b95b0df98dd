/*
 * Wraps a list of Redlist entries; null until set.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Redbags {
    private List<Redlist> list;

    public List<Redlist> getList() {
        return list;
    }
}
