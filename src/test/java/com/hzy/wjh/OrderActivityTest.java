/*
 * Drives the order list screen under Robolectric, opening it on one tab and acting on its rows as
 * a user would: confirming receipt, paging, paying or cancelling, asking a refund, commenting,
 * returning, and reloading after the detail screen cancels an order. Each test logs in and, where
 * it needs a precondition, edits the stub shop's stored orders or user before the screen asks for
 * them. It then waits for the tab to show its rows, clicks, and checks both the toast and the
 * order as the stub server stored it. The lookups from OrderScreens only see visible views, so the
 * assertions describe what is on screen. Some tests change an order behind the screen's back and
 * check that the stale action is refused and the stored status kept.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hzy.wjh.activity.OrderActivity;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.activity.PayOrderActivity;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.Orderbeen;
import com.hzy.wjh.fragment.AllorderFragment2;
import com.hzy.wjh.fragment.WaitCommentFragment2;
import com.hzy.wjh.fragment.WaitPayFragment2;
import com.hzy.wjh.fragment.WaitReceiptFragment2;
import com.hzy.wjh.fragment.WaitSendFragment2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopServer;

public class OrderActivityTest extends OrderScreens {

	/**
	 * From the fragments the tests look up, index 0 is all orders, 1 unpaid, 2 unsent, 3
	 * unreceived and 4 awaiting comment.
	 */
	private OrderActivity open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("position", position);
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	@Test
	public void confirmsReceiptOnTheUnreceivedTab() {
		login();
		OrderActivity activity = open(3);
		View tab = fragment(activity, WaitReceiptFragment2.class).getView();
		// Rows appear only once the list's answer has come, so the test waits on the order number
		// before collecting buttons; without it all() would be empty and get(0) would throw.
		waitFor(() -> text(tab, "订单号：20240003") != null);
		all(tab, R.id.tv_sure).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("订单号为:20240003的商品是否真的收到了？"));
		// Pressing button1 confirms. The tab's only row then leaves it, so the empty-list hint is
		// what the test waits for.
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("已确认收货", toast());
		// Status 2 and a set receiveTime are what the stub stores after the confirmation.
		assertEquals(2, status("20240003"));
		assertNotNull(order("20240003").get("receiveTime"));
	}

	@Test
	public void allOrdersPageByPullingUp() {
		login();
		OrderActivity activity = open(0);
		AllorderFragment2 tab = fragment(activity, AllorderFragment2.class);
		ExpandableListAdapter orders = list(tab).getRefreshableView().getExpandableListAdapter();
		// The first page holds 10 orders and a pull up (true) adds 3 more for 13; the thirteenth
		// group, index 12, is 20240009.
		waitFor(() -> orders.getGroupCount() == 10);
		assertEquals("20240001", ((Orderbeen) orders.getGroup(0)).getOrderNo());
		pull(list(tab), true);
		waitFor(() -> orders.getGroupCount() == 13);
		assertEquals("20240009", ((Orderbeen) orders.getGroup(12)).getOrderNo());
		// past the last page the list stays as it is
		pull(list(tab), true);
		// The count does not change on this pull, so the test waits for the refresh to end rather
		// than for a new count.
		waitFor(() -> !list(tab).isRefreshing());
		assertEquals(13, orders.getGroupCount());
	}

	@Test
	public void unpaidOrderIsCancelledWithItsDeductionsBackOrPaid() {
		login();
		// the order as checkout left it: red packet rb1 and 20 of the balance used
		JsonObject user = user();
		JsonObject o = order("20240001");
		o.addProperty("pointOrRedBag", 1);
		o.addProperty("redBagUuid", "rb1");
		o.addProperty("deductMoney", 20.0);
		JsonObject rb1 = user.getAsJsonArray("redBags").get(0).getAsJsonObject();
		rb1.addProperty("orderNo", "20240001");
		rb1.addProperty("useDate", "2026-01-01 00:00:00");
		// A balance of 110 means the 20 deducted at checkout, once returned, gives the 130
		// asserted after cancelling.
		user.addProperty("balance", 110.0);
		OrderActivity activity = open(1);
		View tab = fragment(activity, WaitPayFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240001") != null);
		all(tab, R.id.tv_paynow).get(0).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		CommonOrderBean bean = (CommonOrderBean) pay.getSerializableExtra("CommonOrderBean");
		assertEquals("20240001", bean.getOrderNo());
		// The pay button hands the order to PayOrderActivity as a CommonOrderBean carrying the
		// amount still to pay, 158.0 here.
		assertEquals(158.0, bean.getRealPay(), 0);

		// Cancelling sets status 3 and gives back what checkout took: 110 + 20 = 130 in the
		// balance, and red packet rb1 loses its useDate and orderNo.
		all(tab, R.id.tv_quxiao).get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("订单已取消", toast());
		assertEquals(3, status("20240001"));
		assertEquals(130.0, user.get("balance").getAsDouble(), 0);
		assertFalse(rb1.has("useDate") || rb1.has("orderNo"));
	}

	@Test
	public void refundIsAskedOnlyForAnUnsentOrder() {
		login();
		OrderActivity activity = open(2);
		View tab = fragment(activity, WaitSendFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240002") != null);
		// the shop sends the goods while the list is shown
		order("20240002").addProperty("orderStatus", 1);
		// The tap acts on the row shown while the order was still unsent. The stub refuses it with
		// a toast, keeps status 1, writes no refundDate, and the reloaded tab no longer lists the
		// order.
		all(tab, R.id.tv_quxiao).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("订单当前状态不能进行此操作", toast());
		assertEquals(1, status("20240002"));
		assertFalse(order("20240002").has("refundDate"));
	}

	@Test
	public void commentPanelSavesStarsAndText() {
		login();
		OrderActivity activity = open(4);
		View tab = fragment(activity, WaitCommentFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240004") != null);
		// The comment panel belongs to the tab's layout and is visible only while a product's
		// comment is open.
		View panel = tab.findViewById(R.id.linear_comment);
		// the order's own button opens the panel on the order's first product
		text(tab, "评价订单").performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNotNull(text(panel, "安溪铁观音"));
		panel.findViewById(R.id.btn_return).performClick();
		all(tab, R.id.tv_comment).get(0).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNotNull(text(panel, "安溪铁观音"));
		((RatingBar) panel.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) panel.findViewById(R.id.ratingBar2)).setRating(3);
		// Stars without text are refused with a toast.
		panel.findViewById(R.id.btn_comment).performClick();
		assertEquals("亲，请填写评论内容！", toast());
		((EditText) panel.findViewById(R.id.editText1)).setText("香气足");
		panel.findViewById(R.id.btn_comment).performClick();
		// The test waits for both the toast and the row's button changing to 已评价, since they come
		// from different steps.
		waitFor(() -> "评价成功".equals(toast()) && text(tab, "已评价") != null);
		JsonArray comments = server.db.getAsJsonArray("comments");
		JsonObject c = comments.get(comments.size() - 1).getAsJsonObject();
		// The five stored fields are joined into one string so a single assertion checks them:
		// product p08, the order, the text, pstar 4 from ratingBar1 and lstar 3 from ratingBar2.
		assertEquals("p08 20240004 香气足 4 3", c.get("productUuid").getAsString() + " " + c.get("orderNo").getAsString() + " "
				+ c.get("content").getAsString() + " " + c.get("pstar").getAsInt() + " " + c.get("lstar").getAsInt());
		// The order keeps status 2 while a product is still uncommented; it becomes 9 after the
		// last one.
		assertEquals(2, status("20240004"));
		// the commented product's row opens no panel; after a reload the other still reads 评价
		text(tab, "已评价").performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// A pull down (false) reloads the tab. The fragment is looked up again at each use rather
		// than kept in a variable.
		pull(list(fragment(activity, WaitCommentFragment2.class)), false);
		waitFor(() -> !list(fragment(activity, WaitCommentFragment2.class)).isRefreshing());
		// Index 1 is the second product's button, still uncommented.
		assertEquals("评价", ((TextView) all(tab, R.id.tv_comment).get(1)).getText().toString());

		// the last product commented, the order leaves the list
		all(tab, R.id.tv_comment).get(1).performClick();
		((EditText) panel.findViewById(R.id.editText1)).setText("合身");
		panel.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals(9, status("20240004"));
	}

	@Test
	public void returnTakesTheChosenProducts() {
		login();
		OrderActivity activity = open(4);
		View tab = fragment(activity, WaitCommentFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240004") != null);
		// The return dialog lists the order's products with checkboxes, and two rows are expected
		// for 20240004.
		all(tab, R.id.tv_tuihuo).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		waitFor(() -> all(content, R.id.cb_isDefault).size() == 2);
		// With nothing checked, confirming is refused with a toast, the dialog stays up and the
		// status is unchanged.
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("您没有选择退货商品！", toast());
		assertTrue(dialog.isShowing());
		assertEquals(2, status("20240004"));

		all(content, R.id.cb_isDefault).get(1).performClick();
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("退货申请已提交，请等待审核", toast());
		// Checking only the second product gives status 41, repnum 0 on the first line, and repnum
		// and reGoods 1 on the second.
		assertEquals(41, status("20240004"));
		JsonArray lines = order("20240004").getAsJsonArray("products");
		assertEquals(0, lines.get(0).getAsJsonObject().get("repnum").getAsInt());
		assertEquals(1, lines.get(1).getAsJsonObject().get("repnum").getAsInt());
		assertEquals(1, lines.get(1).getAsJsonObject().get("reGoods").getAsInt());
	}

	@Test
	public void unpaidListReloadsOnceAfterTheDetailCancelsAnOrder() {
		login();
		// a second unpaid order, as checkout leaves it
		JsonObject second = order("20240001").deepCopy();
		second.addProperty("orderNo", "20240014");
		user().getAsJsonArray("orders").add(second);
		OrderActivity activity = open(1);
		WaitPayFragment2 tab = fragment(activity, WaitPayFragment2.class);
		ExpandableListAdapter orders = list(tab).getRefreshableView().getExpandableListAdapter();
		waitFor(() -> orders.getGroupCount() == 2);
		text(tab.getView(), "订单号：20240014").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric does not start the intent the row click sent, so the test builds the detail
		// activity from it.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
		click(detail, R.id.btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor(detail::isFinishing);
		// The detail's result code goes back to the list as an activity result, and the list
		// reloads on it.
		shadowOf(activity).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		waitFor(() -> orders.getGroupCount() == 1);
		// every answer to the reload has come by now
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		// The count is still 1 after the fixed wait, so no later answer added the rows again.
		assertEquals(1, orders.getGroupCount());
		assertEquals("20240001", ((Orderbeen) orders.getGroup(0)).getOrderNo());
	}

	@Test
	public void tabsEndTheirLoadingWhenAnAnswerFails() {
		login();
		// paths, orderNos and types are matched by index, one entry per status tab.
		String[] paths = { "wait_pay_orders", "wait_send_orders", "wait_receipt_orders", "wait_comment_orders" };
		String[] orderNos = { "20240001", "20240002", "20240003", "20240004" };
		List<Class<? extends Fragment>> types = Arrays.asList(WaitPayFragment2.class, WaitSendFragment2.class,
				WaitReceiptFragment2.class, WaitCommentFragment2.class);
		// a later page or the first page without a list, then a body that is not JSON: the pull ends, the list lays out
		OrderActivity activity = open(1);
		for (int i = 0; i < paths.length; i++) {
			((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i + 1, false);
			Fragment tab = fragment(activity, types.get(i));
			ExpandableListAdapter orders = list(tab).getRefreshableView().getExpandableListAdapter();
			waitFor(() -> orders.getGroupCount() == 1);
			// failedReloads pulls up and then down with a body that has no list, then down with an
			// HTML page, laying out the list after each pull. It then checks that the order's row
			// is gone.
			failedReloads(tab, paths[i], orderNos[i]);
			assertEquals(0, orders.getGroupCount());
			assertEquals("网络连接错误！", toast());
		}
		// each tab opened on such an answer, or with the shop out of reach, closes its loading dialog
		for (ShopServer.Route answer : new ShopServer.Route[] { p -> "{\"success\":false,\"msg\":\"系统繁忙\"}", p -> "<html>error</html>", null }) {
			for (String path : paths) {
				server.route("/shopapp/" + path + ".do", answer);
			}
			if (answer == null) {
				server.stop();
				// The toast is reset when the server stops, so the final assertion can only be met
				// by the unreachable-shop pass.
				ShadowToast.reset();
			}
			// Each pass opens a new screen on tab 3 and then moves to tab 2, so each tab's loading
			// dialog must close for the wait to end.
			open(3).<ViewPager>findViewById(R.id.pager).setCurrentItem(2, false);
			waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		}
		assertEquals("网络连接错误！", toast());
	}
}
