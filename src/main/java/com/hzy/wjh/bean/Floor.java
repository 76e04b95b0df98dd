/*
 * A named group: floorName plus a list of Plist entries. HomeData keeps a list of these.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Floor {
    private String floorName;
    private List<Plist> plist;

    public String getFloorName() {
        return floorName;
    }

    public List<Plist> getPlist() {
        return plist;
    }
}
