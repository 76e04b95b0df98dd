/*
 * Reply shape: success, which reads false when never set, msg, resp, and a list of
 * GiftCardRecordBean entries.
 */
package com.hzy.wjh.bean;

import java.util.List;

public class Lipingdata {
    private boolean success;
    private String msg;
    private String resp;
    private List<GiftCardRecordBean> list;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getResp() {
        return resp;
    }

    public List<GiftCardRecordBean> getList() {
        return list;
    }
}
