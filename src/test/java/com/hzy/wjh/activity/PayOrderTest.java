/*
 * Tests the order payment screen with the Alipay, UnionPay and WeChat channels. Each test builds
 * the screen through pay(), with the order number and amount as a CommonOrderBean and, from
 * checkout, a FromConfirmOrder extra. The channel answers come from the static
 * AliPayPay.resultStatus and WXAPIFactory.errCode values, which the tests change only inside
 * try/finally so that later tests again see an unpaid answer. A paid answer finishes the screen
 * with result code 3.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alipay.sdk.pay.AliPayPay;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import net.sourceforge.simcpux.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayOrderTest extends ShopTest {

	@Test
	public void alipayFromCheckoutAnswersUnpaidAndBackOpensTheOrders() {
		PayOrderActivity a = pay("20240001", 158.0, true);
		// Without a change to resultStatus, the Alipay answer is unpaid, so the button stays
		// usable after the failure toast.
		click(a, R.id.tv_zhifubao);
		waitToast("支付失败");
		assertEquals("2088000000000000", AliPayPay.PARTNER);
		assertEquals("pay@example.com", AliPayPay.SELLER);
		assertEquals("TEST-PRIVATE-KEY", AliPayPay.RSA_PRIVATE);
		assertTrue(a.findViewById(R.id.tv_zhifubao).isClickable());

		// Opened from checkout, back opens the orders screen on tab 0 and closes this screen.
		click(a, R.id.iv_back);
		Intent orders = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("position", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unionPayAndWeChatAnswerUnpaid() {
		PayOrderActivity a = pay("20240001", 158.0, false);
		// The UnionPay plugin is started with the order's tn as its paydata.
		click(a, R.id.tv_plugin);
		Intent plugin = waitForStart(a);
		assertEquals(order("20240001").get("tn").getAsString(), plugin.getStringExtra("paydata"));
		assertEquals("用户取消了支付", unionPayAnswer(a, plugin));
		// Dismissing the notice with the negative button leaves the payment screen open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(!a.isFinishing());

		click(a, R.id.tv_weixin);
		// The request's sign is the last field set, so a non-null sign marks the request as built.
		waitFor(() -> a.req.sign != null);
		assertEquals(order("20240001").get("prepayId").getAsString(), a.req.prepayId);
		// The signed string lists the fields in alphabetical key order and appends the API key.
		// The sign is the upper-case MD5 of this string.
		String signed = "appid=YOUR_WX_APP_ID&noncestr=" + a.req.nonceStr + "&package=Sign=WXPay&partnerid=YOUR_WX_PARTNER_ID&prepayid="
				+ a.req.prepayId + "&timestamp=" + a.req.timeStamp + "&key=TEST-WX-API-KEY";
		assertEquals(MD5.getMessageDigest(signed.getBytes()).toUpperCase(), a.req.sign);
		// The WeChat button is disabled while an answer is pending and enabled again after the
		// failure.
		assertTrue(!a.findViewById(R.id.tv_weixin).isClickable());
		wechatAnswer(a);
		waitToast("支付失败");
		assertTrue(a.findViewById(R.id.tv_weixin).isClickable());

		click(a, R.id.iv_back);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
		// Back from a screen not opened from checkout starts nothing, and the order stays unpaid
		// at status -1.
		assertEquals(-1, order("20240001").get("orderStatus").getAsInt());
	}

	@Test
	public void paidAnswersCloseTheScreenAndAPaidOrderGetsNoTransaction() {
		PayOrderActivity a = pay("20240001", 158.0, false);
		// "9000" makes the Alipay answer paid. The finally block restores "6001" even if the wait
		// fails, because the value is static and shared by later tests.
		AliPayPay.resultStatus = "9000";
		try {
			click(a, R.id.tv_zhifubao);
			waitFor(a::isFinishing);
		} finally {
			AliPayPay.resultStatus = "6001";
		}
		assertEquals("支付成功", toast());
		assertEquals(3, shadowOf(a).getResultCode());

		PayOrderActivity b = pay("20240001", 158.0, false);
		click(b, R.id.tv_plugin);
		Intent plugin = waitForStart(b);
		// UnionPay's paid answer arrives as result -1 with pay_result "success". It shows a notice
		// whose negative button closes the screen with code 3.
		shadowOf(b).receiveResult(plugin, -1, new Intent().putExtra("pay_result", "success"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付成功！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(b::isFinishing);
		assertEquals(3, shadowOf(b).getResultCode());

		PayOrderActivity w = pay("20240001", 158.0, false);
		// An errCode of 0 makes the WeChat answer paid, and -2 is restored afterwards.
		WXAPIFactory.errCode = 0;
		try {
			click(w, R.id.tv_weixin);
			wechatAnswer(w);
		} finally {
			WXAPIFactory.errCode = -2;
		}
		waitFor(w::isFinishing);
		assertEquals("支付成功", toast());

		PayOrderActivity c = pay("20240002", 49.0, false);
		click(c, R.id.tv_plugin);
		// The wait is for a new dialog, not the one already shown for order 20240001.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals("网络连接失败,请重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Order 20240002 gets no transaction: an error notice shows, no plugin starts, and the
		// button stays usable.
		assertNull(shadowOf(c).getNextStartedActivity());
		assertTrue(c.findViewById(R.id.tv_plugin).isClickable());
	}

	/** The payment screen for an order, as checkout (fromCheckout) or order detail and the unpaid orders tab open it. */
	private PayOrderActivity pay(String orderNo, double realPay, boolean fromCheckout) {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
		intent.putExtra("CommonOrderBean", new CommonOrderBean(orderNo, realPay));
		if (fromCheckout) {
			// The value 2 marks the screen as opened from checkout, which changes where back goes.
			intent.putExtra("FromConfirmOrder", 2);
		}
		return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
	}

	/** Runs the WeChat answer the pay request started, which hands it on to the pay screen and finishes. */
	private static void wechatAnswer(PayOrderActivity a) {
		Intent answer = waitForStart(a);
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The entry screen passes the answer on and finishes within create.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
	}

	/** Runs the UnionPay plugin on its start intent, hands its result back, and gives the message shown. */
	private static String unionPayAnswer(PayOrderActivity a, Intent plugin) {
		ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, plugin).create();
		// The plugin's result is delivered back to the pay screen, which shows its outcome in an
		// alert titled as a payment-result notice.
		shadowOf(a).receiveResult(plugin, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果通知", shadowOf(dialog).getTitle().toString());
		return shadowOf(dialog).getMessage().toString();
	}
}
