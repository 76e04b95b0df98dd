/*
 * One card record: cardNo, a boxed giftCardMoney that stays null when absent, and createTime.
 * Lipingdata lists these.
 */
package com.hzy.wjh.bean;

public class GiftCardRecordBean {
    private String cardNo;
    private Double giftCardMoney;
    private String createTime;

    public String getCardNo() {
        return cardNo;
    }

    public Double getGiftCardMoney() {
        return giftCardMoney;
    }

    public String getCreateTime() {
        return createTime;
    }
}
