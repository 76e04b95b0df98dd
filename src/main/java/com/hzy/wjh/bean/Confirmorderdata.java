/*
 * Wraps one CreateData in data; getData returns null until it is set.
 */
package com.hzy.wjh.bean;

public class Confirmorderdata {
    private CreateData data;

    public CreateData getData() {
        return data;
    }
}
