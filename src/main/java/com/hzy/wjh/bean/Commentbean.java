/*
 * A CommentList plus the product it belongs to: product uuid and name, a boxed seqNo that may be
 * null, and picImg. Mycomment lists these.
 */
package com.hzy.wjh.bean;

public class Commentbean extends CommentList {
    private String productUuid;
    private String productName;
    private Integer seqNo;
    private String picImg;

    public String getProductUuid() {
        return productUuid;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public String getPicImg() {
        return picImg;
    }
}
