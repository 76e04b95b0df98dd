/*
 * Shared app-wide values: broadcast action names grouped in a nested class, plus one mutable
 * static flag.
 */
package com.hzy.wjh.apiconnection;

public final class Constants {
    /******* 广播 按类别 ******/
    public static final class ACTION {
        /** 前往首页*/
        public final static String Main = "com.hzy.main";
        /**结算成功广播*/
        public final static String WxpayResult = "com.hzy.WxpayResult";
    }

    public static boolean Hasdingwei = false;
}
