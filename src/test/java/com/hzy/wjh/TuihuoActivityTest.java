/*
 * Drives the returns screen, TuihuoActivity, under Robolectric against the shop server stub. Each
 * test logs in, opens the screen, picks a tab, waits on the main looper for a seeded order's row,
 * acts on it, and checks the screen, the toasts and the server's order. textView13 brings the
 * reviewed tab, whose tv_notuse header switches to refused returns; textView14 brings the
 * completed tab. Several tests edit the server's orders before opening the screen or between
 * steps, then pull the list to reload it, checking that rows reused after the list shrinks show
 * their own order's data.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hzy.wjh.activity.TuihuoActivity;
import com.hzy.wjh.fragment.AgreeFragment;
import com.hzy.wjh.fragment.CompleteFragment2;
import com.hzy.wjh.fragment.DisagreeFragment;
import com.hzy.wjh.fragment.HascheckedFragment;
import com.hzy.wjh.fragment.WaitCheckFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class TuihuoActivityTest extends OrderScreens {

	/** The returns screen as the user tab opens it. */
	private TuihuoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuihuoActivity.class);
		return Robolectric.buildActivity(TuihuoActivity.class, intent).setup().get();
	}

	@Test
	public void returnAwaitingReviewIsCancelled() {
		login();
		View tab = fragment(open(), WaitCheckFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240006") != null);
		// The row shows the quantity being returned, taken from the product's repnum.
		assertNotNull(text(tab, "退货数量：1"));
		all(tab, R.id.tv_operate).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否取消订单号为:20240006的退货申请吗?"));
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> text(tab, "您还没有相关订单") != null);
		assertEquals("已取消退货申请", toast());
		// Cancelling sets the order to status 2 and puts the product's repnum back to 0.
		assertEquals(2, status("20240006"));
		assertEquals(0, order("20240006").getAsJsonArray("products").get(0).getAsJsonObject().get("repnum").getAsInt());
	}

	@Test
	public void agreedReturnTakesTrackingNumberAndCompany() {
		login();
		TuihuoActivity activity = open();
		click(activity, R.id.textView13);
		View tab = fragment(activity, AgreeFragment.class).getView();
		waitFor(() -> text(tab, "订单号：20240007") != null);
		// Clicking et_goodno in the row opens the tracking dialog rather than editing in place.
		all(tab, R.id.et_goodno).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		// The company list in the dialog arrives by a request, so the test waits for a company
		// name before submitting.
		waitFor(() -> text(content, "中通快递") != null);
		// The dialog checks the empty tracking number first and the missing company second; while
		// either fails, nothing is sent and the status stays 50.
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("请填写退货单号", toast());
		((EditText) dialog.findViewById(R.id.et_goodno)).setText("YT2000000007");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("请选择物流公司", toast());
		assertEquals(50, status("20240007"));
		((View) text(content, "圆通速递").getParent()).performClick();
		dialog.findViewById(R.id.button1).performClick();
		// Both the toast and the row's new label are awaited, the label showing only after the
		// list reloads.
		waitFor(() -> "退货单号已提交".equals(toast()) && text(tab, "已输入退货单号") != null);
		JsonObject o = order("20240007");
		assertEquals(51, status("20240007"));
		// The number and the company are stored in two separate fields of the order.
		assertEquals("YT2000000007 圆通速递", o.get("reGoodssendGoodsNo").getAsString() + " " + o.get("reGoodsLogic").getAsString());
	}

	@Test
	public void refusedReturnIsAskedAgain() {
		login();
		TuihuoActivity activity = open();
		click(activity, R.id.textView13);
		fragment(activity, HascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		View tab = fragment(activity, DisagreeFragment.class).getView();
		waitFor(() -> text(tab, "订单号：20240008") != null);
		all(tab, R.id.tv_tuihuo).get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitToast("退货申请已提交，请等待审核");
		assertEquals(41, status("20240008"));
		assertEquals(1, order("20240008").getAsJsonArray("products").get(0).getAsJsonObject().get("repnum").getAsInt());
	}

	/**
	 * The h1200dp qualifier gives a tall screen, so every row is on screen and all() counts the
	 * buttons of all of them.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void completedReturnCommentsOnlyTheKeptProducts() {
		login();
		// the shop has completed the return of the shirt from 20240004, the tea stayed with the user
		JsonObject o = order("20240004");
		// The second product is marked as returned and the order set to status 7 on the server
		// before the screen opens, so the first load already sees them.
		JsonObject shirt = o.getAsJsonArray("products").get(1).getAsJsonObject();
		shirt.addProperty("repnum", 1);
		shirt.addProperty("reGoods", 1);
		o.addProperty("orderStatus", 7);
		TuihuoActivity activity = open();
		click(activity, R.id.textView14);
		View tab = fragment(activity, CompleteFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240004") != null && text(tab, "订单号：20240009") != null);
		// 20240013 is a completed refund, not a return, and must stay off this list.
		assertNull(text(tab, "订单号：20240013"));
		// one comment button: the tea's; the shirt and 20240009's dress went back
		assertEquals(1, all(tab, R.id.tv_comment).size());
		// the order's comment button opens the panel on the order's product
		View panel = tab.findViewById(R.id.linear_comment);
		// The order-level button opens the comment panel on the order's kept product, not on the
		// returned shirt.
		all(tab, R.id.btn_YseReceipt).get(0).performClick();
		assertNotNull(text(panel, "安溪铁观音"));
		// The panel is closed before it is opened again from the product's own comment button.
		panel.findViewById(R.id.btn_return).performClick();
		all(tab, R.id.tv_comment).get(0).performClick();
		assertNotNull(text(panel, "安溪铁观音"));
		((EditText) panel.findViewById(R.id.editText1)).setText("茶不错，衬衫不合身");
		panel.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> "评价成功".equals(toast()) && text(tab, "已评价") != null);
		JsonArray comments = server.db.getAsJsonArray("comments");
		// The newest comment on the server goes to p08, the product that stayed with the user.
		assertEquals("p08", comments.get(comments.size() - 1).getAsJsonObject().get("productUuid").getAsString());
		// Commenting leaves the order at status 7.
		assertEquals(7, status("20240004"));
		// a rated product's button opens nothing
		text(tab, "已评价").performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void completedReturnRowsShowTheirOwnRating() {
		login();
		// one of two kept each: 20240013's tea rated, 20240009's dress not
		JsonObject tea = order("20240013").getAsJsonArray("products").get(0).getAsJsonObject();
		// With pnum 2 and repnum 1, one tea stays with the user; comment 1 marks it rated, while
		// the dress has two units and no rating.
		tea.addProperty("pnum", 2);
		tea.addProperty("repnum", 1);
		tea.addProperty("comment", 1);
		order("20240009").getAsJsonArray("products").get(0).getAsJsonObject().addProperty("pnum", 2);
		TuihuoActivity activity = open();
		click(activity, R.id.textView14);
		CompleteFragment2 complete = fragment(activity, CompleteFragment2.class);
		View tab = complete.getView();
		waitFor(() -> text(tab, "订单号：20240013") != null && text(tab, "订单号：20240009") != null);
		assertNotNull(text(tab, "已评价"));
		// 20240013 leaves the list: its row's view shows the dress
		order("20240013").addProperty("orderStatus", 9);
		// pull(..., false) drags down from the list's start, so the list reloads and the server no
		// longer sends 20240013.
		pull(list(complete), false);
		waitFor(() -> text(tab, "订单号：20240013") == null);
		// The row view that showed the rated tea now shows 20240009's unrated dress, so the label
		// must read 评价 and not keep the old 已评价.
		assertNull(text(tab, "已评价"));
		assertNotNull(text(tab, "评价"));
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void agreedReturnRowsShowTheirOwnOrder() {
		login();
		order("20240006").addProperty("orderStatus", 51); // its tracking number entered
		TuihuoActivity activity = open();
		click(activity, R.id.textView13);
		AgreeFragment agreed = fragment(activity, AgreeFragment.class);
		View tab = agreed.getView();
		waitFor(() -> text(tab, "订单号：20240007") != null);
		// The seeded 20240006 now shows the entered-number label; 20240007 does not.
		assertNotNull(text(tab, "已输入退货单号"));
		// 20240006 leaves the list: its row's view shows 20240007, still without a tracking number
		order("20240006").addProperty("orderStatus", 7);
		pull(list(agreed), false);
		waitFor(() -> text(tab, "订单号：20240006") == null);
		assertNull(text(tab, "已输入退货单号"));
		// After the reload the first row's comment button must open the panel on 20240007's
		// product.
		all(tab, R.id.tv_comment).get(0).performClick();
		assertNotNull(text(tab.findViewById(R.id.linear_comment), "智能手机"));
	}

	@Test
	public void orderButtonsCommentOnTheOrdersProduct() {
		login();
		TuihuoActivity activity = open();
		// The order buttons are checked on the awaiting and refused tabs only; each call gives the
		// order and the product uuid its comment is checked against.
		commentFromOrderButton(fragment(activity, WaitCheckFragment2.class).getView(), "20240006", "p02");
		click(activity, R.id.textView13);
		fragment(activity, HascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		commentFromOrderButton(fragment(activity, DisagreeFragment.class).getView(), "20240008", "p12");
	}

	@Test
	public void answersWithoutAListEndThePull() {
		login();
		// The stub's logics.do path is set to answer an HTML page for this test, not JSON.
		server.route("/shopapp/logics.do", p -> "<html>error</html>");
		TuihuoActivity activity = open();
		failedReloads(fragment(activity, WaitCheckFragment2.class), "wait_check_orders", "20240006");
		click(activity, R.id.textView13);
		failedReloads(fragment(activity, AgreeFragment.class), "has_check_orders", "20240007");
		fragment(activity, HascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		failedReloads(fragment(activity, DisagreeFragment.class), "has_ncheck_orders", "20240008");
		click(activity, R.id.textView14);
		failedReloads(fragment(activity, CompleteFragment2.class), "has_complete_orders", "20240009");
	}
}
