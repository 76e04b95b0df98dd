/*
 * Groups rollPics, floors, one Pro and ptypes. Each getter returns the stored reference, or null
 * when unset.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class HomeData {
    private List<RollPic> rollPics;
    private List<Floor> floors;
    private Pro pro;
    private List<Ptype> ptypes;

    public List<RollPic> getRollPics() {
        return rollPics;
    }

    public List<Floor> getFloors() {
        return floors;
    }

    public Pro getPro() {
        return pro;
    }

    public List<Ptype> getPtypes() {
        return ptypes;
    }
}
