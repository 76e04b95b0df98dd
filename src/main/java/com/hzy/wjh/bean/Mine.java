/*
 * Holds userNo, phone and userImg strings for one user, read through getters only.
 */
package com.hzy.wjh.bean;

public class Mine {
    private String userNo;
    private String phone;
    private String userImg;

    public String getUserNo() {
        return userNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserImg() {
        return userImg;
    }
}
