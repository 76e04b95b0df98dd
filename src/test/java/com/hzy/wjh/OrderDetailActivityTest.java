/*
 * Drives the order detail screen under Robolectric, opened with an orderNo extra as an order row
 * does, and checks what it shows for orders in various states and what its buttons do. Each action
 * is a button press followed by its dialog's confirm. The test then reads the status the stub
 * server stored, the toast, and the result code the screen finishes with. Result code 3 is the one
 * OrderActivityTest hands back to the list to make it reload.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.util.AccessTokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends OrderScreens {

	/** The detail as an order row opens it, once its answer is shown. */
	private OrderDetailActivity open(String orderNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// screen() returns the activity's text, so the wait ends once the order's answer is shown.
		waitFor(() -> screen(activity).contains("订单编号：" + orderNo));
		return activity;
	}

	private static void confirm(OrderDetailActivity activity, int button) {
		click(activity, button);
		// The latest dialog is the one the button press just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
	}

	@Test
	public void unpaidOrderShowsItsDetailAndIsCancelled() {
		login();
		AccessTokenUtil.writeCacelday(RuntimeEnvironment.getApplication(), 1);
		OrderDetailActivity activity = open("20240001");
		String s = screen(activity);
		for (String shown : new String[] { "收货人：张三", "电话：13800000000", "收货地址：福建省福州市鼓楼区五四路100号", "邮编：350001",
				"男士纯棉T恤", "购买数量：2", "共购2件商品", "订单状态:未支付", "应付款:￥158.0", "未付款订单只保存24小时，请尽快付款!到期会被清除。" }) {
			assertTrue(shown + " in\n" + s, s.contains(shown));
		}
		// The regex accepts 21 or 22 hours with any minutes and seconds, so the check holds
		// whatever moment it runs.
		assertTrue(s, s.matches("(?s).*剩余2[12]小时\\d\\d分\\d\\d秒.*"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sure).getVisibility());
		confirm(activity, R.id.btn_delete);
		waitFor(activity::isFinishing);
		// Cancelling finishes the screen with result code 3.
		assertEquals(3, shadowOf(activity).getResultCode());
		assertEquals("订单已取消", toast());
		assertEquals(3, status("20240001"));
	}

	@Test
	public void detailShowsDeductionsInvoiceDeliveryAndReturn() {
		login();
		String s = screen(open("20240005"));
		// Order 20240005 used 300 points for a 3.0 deduction, paid 136.0, and shows its tracking
		// number but no invoice.
		for (String shown : new String[] { "订单状态:已评价", "使用积分：300", "抵扣￥：3.0", "实付款:￥136.0", "YT1000000005" }) {
			assertTrue(shown + " in\n" + s, s.contains(shown));
		}
		assertFalse(s.contains("发票"));
		s = screen(open("20240013"));
		assertTrue(s, s.contains("使用红包：10.0") && s.contains("退款成功") && s.contains("退款金额：￥148.0"));
		s = screen(open("20240003"));
		assertTrue(s, s.contains("使用余额￥：20.0") && s.contains("订单状态:已发货") && s.contains("SF1000000003"));
		s = screen(open("20240004"));
		assertTrue(s, s.contains("公司发票") && s.contains("示例科技有限公司") && s.contains("收货人：李四") && s.contains("电话：0592-5555666"));
		s = screen(open("20240007"));
		for (String shown : new String[] { "订单状态:退货中", "退货地址：福建省福州市鼓楼区示例路1号", "退货联系方式：0591-88888888",
				"退货接收人：售后部", "退货金额：￥1999.0", "退货数量：1" }) {
			assertTrue(shown + " in\n" + s, s.contains(shown));
		}
	}

	@Test
	public void refundIsAskedAndCancelledOnlyFromTheirStatus() {
		login();
		OrderDetailActivity activity = open("20240002");
		// On an unsent order btn_delete2 asks for a refund (status 4). Pressed again once the
		// order is in refund request, the same button cancels it back to 0.
		confirm(activity, R.id.btn_delete2);
		waitFor(activity::isFinishing);
		assertEquals(4, status("20240002"));

		activity = open("20240002");
		assertTrue(screen(activity).contains("订单状态:退款申请"));
		assertTrue(screen(activity).contains("取消退款"));
		confirm(activity, R.id.btn_delete2);
		waitFor(activity::isFinishing);
		assertEquals("已取消退款申请", toast());
		assertEquals(0, status("20240002"));

		// the shop pays the refund back while the detail is shown
		activity = open("20240010");
		// The status changes after the screen has loaded. The stub refuses the cancel, the screen
		// stays open, and status 7 is kept.
		order("20240010").addProperty("orderStatus", 7);
		confirm(activity, R.id.btn_delete2);
		OrderDetailActivity shown = activity;
		waitToast("订单当前状态不能进行此操作");
		assertFalse(shown.isFinishing());
		assertEquals(7, status("20240010"));
	}

	@Test
	public void returnNeedsChosenProducts() {
		login();
		OrderDetailActivity activity = open("20240005");
		click(activity, R.id.btn_tuihuo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		// Order 20240005 has one product, so one checkbox.
		waitFor(() -> all(content, R.id.cb_isDefault).size() == 1);
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("您没有选择退货商品！", toast());
		// With nothing checked, the return is refused and the status stays 9.
		assertEquals(9, status("20240005"));
		all(content, R.id.cb_isDefault).get(0).performClick();
		dialog.findViewById(R.id.button1).performClick();
		waitFor(activity::isFinishing);
		assertEquals(3, shadowOf(activity).getResultCode());
		assertEquals(41, status("20240005"));
		JsonArray lines = order("20240005").getAsJsonArray("products");
		assertEquals(1, lines.get(0).getAsJsonObject().get("repnum").getAsInt());
	}

	@Test
	public void failedAnswerClosesTheLoadingDialog() {
		login();
		// Three failures are tried: an unknown order that gets the shop's message, an HTML body,
		// and a stopped server.
		failsToOpen("20240099", "没有这个订单");
		server.route("/shopapp/view_order.do", p -> "<html>error</html>");
		failsToOpen("20240001", "网络连接错误！");
		server.stop();
		failsToOpen("20240001", "网络连接错误！");
	}

	/** The detail opened on an answer it can't show: its loading dialog goes and the toast tells why. */
	private static void failsToOpen(String orderNo, String shown) {
		// Resetting first means toast() reads the toast from this opening only.
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
		Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
		// The latest dialog is the loading dialog opened by setup, and it must close on each
		// failure.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(shown, toast());
	}
}
