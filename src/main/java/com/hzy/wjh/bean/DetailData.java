/*
 * Pairs one Detail in data with a list of Product entries in list.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class DetailData {
    private Detail data;
    private List<Product> list;

    public Detail getData() {
        return data;
    }

    public List<Product> getList() {
        return list;
    }
}
