/*
 * Drives the refund screen under Robolectric against the shop server stub. Each test logs the
 * seeded user in, builds RefundActivity and switches tabs by clicking their header views. It then
 * waits on the main looper for a fragment's list to show a seeded order, acts on a row, and checks
 * the screen, the toast and the order as the server now holds it. textView13 brings the reviewed
 * tab, whose tv_notuse header turns its inner list from agreed to refused refunds; textView14
 * brings completed refunds.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hzy.wjh.activity.RefundActivity;
import com.hzy.wjh.fragment.RefundAgreeFragment;
import com.hzy.wjh.fragment.RefundCompleteFragment2;
import com.hzy.wjh.fragment.RefundDisAgreeFragment;
import com.hzy.wjh.fragment.RefundHascheckedFragment;
import com.hzy.wjh.fragment.RefundWaitCheckFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RefundActivityTest extends OrderScreens {

	/** The refunds screen as the user tab opens it. */
	private RefundActivity open() {
		// No extras are put on the intent; the first test reads the awaiting-review fragment
		// straight after opening, with no tab click.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class);
		// setup() runs the activity through create, start and resume, so its fragments are
		// attached and have views before the tests look them up.
		return Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
	}

	@Test
	public void refundAwaitingReviewIsCancelled() {
		login();
		View tab = fragment(open(), RefundWaitCheckFragment2.class).getView();
		// The list is filled by a request answered later, so the main looper is idled until the
		// order's row appears, failing after ten seconds.
		waitFor(() -> text(tab, "订单号：20240010") != null);
		// The row's operate button only opens a confirm dialog; nothing is sent until button1 is
		// clicked.
		all(tab, R.id.tv_operate).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否取消订单号为:20240010的退款申请吗?"));
		dialog.findViewById(R.id.button1).performClick();
		// After cancelling, the list reloads from the server; with its only order gone it shows
		// the empty-list message.
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("已取消退款申请", toast());
		assertEquals(0, status("20240010"));
		assertFalse(order("20240010").has("refundDate"));
	}

	@Test
	public void reviewedRefundsAgreedAndRefused() {
		login();
		RefundActivity activity = open();
		click(activity, R.id.textView13);
		View agreed = fragment(activity, RefundAgreeFragment.class).getView();
		waitFor(() -> text(agreed, "订单号：20240011") != null);
		assertNotNull(text(agreed, "实付款：￥88.0"));
		// The refused list is a child of the reviewed fragment; its tv_notuse header switches the
		// inner view, and fragment() searches child fragment managers to find it.
		fragment(activity, RefundHascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		View refused = fragment(activity, RefundDisAgreeFragment.class).getView();
		waitFor(() -> text(refused, "订单号：20240012") != null);
		// Each inner list holds only its own orders, so the agreed order must not appear among the
		// refused ones.
		assertNull(text(refused, "订单号：20240011"));
		all(refused, R.id.tv_tuihuo).get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor(() -> text(refused, "您还没有相关订单") != null);
		// Asking again from a refused row and confirming puts the order back to status 0 on the
		// server and takes it off this list.
		assertEquals(0, status("20240012"));
	}

	@Test
	public void completedRefundsAndAReturnAskedFromThem() {
		login();
		RefundActivity activity = open();
		click(activity, R.id.textView14);
		View tab = fragment(activity, RefundCompleteFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240013") != null);
		// 20240009 is a completed return, not a refund
		assertNull(text(tab, "订单号：20240009"));
		all(tab, R.id.tv_tuihuo).get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitToast("退货申请已提交，请等待审核");
		// A return asked from a completed refund moves the order to status 41 and sets repnum 1 on
		// its first product.
		assertEquals(41, status("20240013"));
		assertEquals(1, order("20240013").getAsJsonArray("products").get(0).getAsJsonObject().get("repnum").getAsInt());
	}

	@Test
	public void refundOrdersCommentedFromTheirRow() {
		login();
		RefundActivity activity = open();
		// Each call gets a tab's view, an order shown in it and the product uuid that order's
		// comment is checked against.
		commentFromOrderButton(fragment(activity, RefundWaitCheckFragment2.class).getView(), "20240010", "p07");
		click(activity, R.id.textView13);
		commentFromOrderButton(fragment(activity, RefundAgreeFragment.class).getView(), "20240011", "p09");
		fragment(activity, RefundHascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		commentFromOrderButton(fragment(activity, RefundDisAgreeFragment.class).getView(), "20240012", "p05");
		click(activity, R.id.textView14);
		commentFromOrderButton(fragment(activity, RefundCompleteFragment2.class).getView(), "20240013", "p08");
	}

	@Test
	public void refundListsAnsweredWithoutAListOrJson() {
		login();
		RefundActivity activity = open();
		// Each fragment is paired with the server list name behind it and an order it shows. The
		// refused and completed fragments are looked up without their own tab clicks, and
		// fragment() fails unless they are already added.
		failedReloads(fragment(activity, RefundWaitCheckFragment2.class), "has_refundsq_orders", "20240010");
		click(activity, R.id.textView13);
		failedReloads(fragment(activity, RefundAgreeFragment.class), "agree_refund_orders", "20240011");
		failedReloads(fragment(activity, RefundDisAgreeFragment.class), "nagree_refund_orders", "20240012");
		failedReloads(fragment(activity, RefundCompleteFragment2.class), "success_refund_orders", "20240013");
	}
}
