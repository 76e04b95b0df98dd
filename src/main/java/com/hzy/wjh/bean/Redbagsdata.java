/*
 * Wraps one RedBagsBeen in data; getData returns null until set.
 */
package com.hzy.wjh.bean;

public class Redbagsdata {
    private RedBagsBeen data;

    public RedBagsBeen getData() {
        return data;
    }
}
