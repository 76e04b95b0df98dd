/*
 * Wraps a list of Commentbean entries; null until set.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Mycomment {
    private List<Commentbean> list;

    public List<Commentbean> getList() {
        return list;
    }
}
