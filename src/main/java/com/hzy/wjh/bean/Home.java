/*
 * Wraps one HomeData in data; it is null until set.
 */
package com.hzy.wjh.bean;

public class Home {
    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
