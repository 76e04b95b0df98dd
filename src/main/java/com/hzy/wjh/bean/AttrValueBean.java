/*
 * Holds one value of an attribute: its uuid, display name, status and sort position, each with
 * plain accessors.
 */
package com.hzy.wjh.bean;

public class AttrValueBean {
    String nuuid;
    String vname;
    int status;
    /**
     * Defaults to 0 when unset.
     */
    int vsort;

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getNuuid() {
        return nuuid;
    }

    public void setNuuid(String nuuid) {
        this.nuuid = nuuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVsort() {
        return vsort;
    }

    public void setVsort(int vsort) {
        this.vsort = vsort;
    }
}
