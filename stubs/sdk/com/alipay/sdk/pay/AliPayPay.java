// Stand-in for the Alipay SDK demo helper (wraps com.alipay.sdk.app.PayTask): no payment is made;
// pay() answers with the status in resultStatus ("6001", cancelled, unless a test sets "9000").
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

public class AliPayPay {
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;
	public static String resultStatus = "6001";
	private static final int SDK_PAY_FLAG = 1;

	private AliPayPay() {
	}

	public static AliPayPay getInstance(Activity activity) {
		return new AliPayPay();
	}

	public void pay(String subject, String body, String price, String outTradeNo, Handler handler) {
		String memo = "9000".equals(resultStatus) ? "" : "用户中途取消";
		handler.obtainMessage(SDK_PAY_FLAG, "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}").sendToTarget();
	}
}
