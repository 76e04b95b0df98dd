/*
 * Wraps one InitData in data; getData returns null until set.
 */
package com.hzy.wjh.bean;

public class Init {
    private InitData data;

    public InitData getData() {
        return data;
    }
}
