/*
 * Wraps a list of Plist entries; OtherplistData subclasses it without changes.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Favordata {
    private List<Plist> list;

    public List<Plist> getList() {
        return list;
    }
}
