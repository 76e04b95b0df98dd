/*
 * Wraps one Searchdata in data; null until set.
 */
package com.hzy.wjh.bean;

public class Search {
    private Searchdata data;

    public Searchdata getData() {
        return data;
    }
}
