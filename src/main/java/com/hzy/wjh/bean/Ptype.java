/*
 * A Child that also holds a list of Child entries in children.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Ptype extends Child {
    private List<Child> children;

    public List<Child> getChildren() {
        return children;
    }
}
