/*
 * Wraps one Mine in data; getData returns null until set.
 */
package com.hzy.wjh.bean;

public class Minedata {
    private Mine data;

    public Mine getData() {
        return data;
    }
}
