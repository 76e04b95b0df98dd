/*
 * One comment: user number, content, creation time, and pstar, an int that reads 0 when not set.
 * Commentbean extends it.
 */
package com.hzy.wjh.bean;

public class CommentList {
    private String userNo;
    private String content;
    private String createTime;
    private int pstar;

    public String getUserNo() {
        return userNo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPstar() {
        return pstar;
    }
}
