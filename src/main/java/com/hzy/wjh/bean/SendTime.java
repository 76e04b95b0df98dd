/*
 * A codeName and codeValue string pair, read through getters only.
 */
package com.hzy.wjh.bean;

public class SendTime {
    private String codeName;
    private String codeValue;

    public String getCodeName() {
        return codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
