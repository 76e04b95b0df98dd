/*
 * Holds four string settings under the field names shown, readable through getters; the class sets
 * none of them itself.
 */
package com.hzy.wjh.bean;

public class alipaybean {
    private String partner;
    private String seller_email;
    private String private_key;
    private String ali_public_key;

    public String getPartner() {
        return partner;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getAli_public_key() {
        return ali_public_key;
    }
}
