/*
 * Wraps a list of Address entries in list; getList returns null until it is set.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Addressdata {
    private List<Address> list;

    public List<Address> getList() {
        return list;
    }
}
