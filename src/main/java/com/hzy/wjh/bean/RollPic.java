/*
 * Serializable holder of one pic string, read through getPic.
 */
package com.hzy.wjh.bean;

import java.io.Serializable;

public class RollPic implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }
}
