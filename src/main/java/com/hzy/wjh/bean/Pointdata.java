/*
 * Reply shape: success, which is false when never set, msg, resp, and a list of PointBean records.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Pointdata {
    private boolean success;
    private String msg;
    private String resp;
    private List<PointBean> list;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getResp() {
        return resp;
    }

    public List<PointBean> getList() {
        return list;
    }
}
