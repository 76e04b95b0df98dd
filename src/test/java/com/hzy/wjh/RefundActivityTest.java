package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class);
		return Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
	}

	@Test
	public void refundAwaitingReviewIsCancelled() {
		login();
		View tab = fragment(open(), RefundWaitCheckFragment2.class).getView();
		waitFor(() -> text(tab, "订单号：20240010") != null);
		all(tab, R.id.tv_operate).get(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否取消订单号为:20240010的退款申请吗?"));
		dialog.findViewById(R.id.button1).performClick();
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
		fragment(activity, RefundHascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		View refused = fragment(activity, RefundDisAgreeFragment.class).getView();
		waitFor(() -> text(refused, "订单号：20240012") != null);
		assertNull(text(refused, "订单号：20240011"));
		all(refused, R.id.tv_tuihuo).get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor(() -> text(refused, "您还没有相关订单") != null);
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
		assertEquals(41, status("20240013"));
		assertEquals(1, order("20240013").getAsJsonArray("products").get(0).getAsJsonObject().get("repnum").getAsInt());
	}

	@Test
	public void refundOrdersCommentedFromTheirRow() {
		login();
		RefundActivity activity = open();
		comment(fragment(activity, RefundWaitCheckFragment2.class), "20240010");
		click(activity, R.id.textView13);
		comment(fragment(activity, RefundAgreeFragment.class), "20240011");
		fragment(activity, RefundHascheckedFragment.class).getView().findViewById(R.id.tv_notuse).performClick();
		comment(fragment(activity, RefundDisAgreeFragment.class), "20240012");
		click(activity, R.id.textView14);
		comment(fragment(activity, RefundCompleteFragment2.class), "20240013");
	}

	// the order row's 评价订单 shows the order's product in the panel; a comment typed and sent: that product is commented
	private void comment(Fragment f, String orderNo) {
		View tab = f.getView();
		waitFor(() -> text(tab, "订单号：" + orderNo) != null);
		text(tab, "评价订单").performClick();
		String puuid = order(orderNo).getAsJsonArray("products").get(0).getAsJsonObject().get("productUuid").getAsString();
		assertEquals(product(puuid).get("productName").getAsString(), ((TextView) tab.findViewById(R.id.tv_product_name)).getText().toString());
		((EditText) tab.findViewById(R.id.editText1)).setText("退款很快");
		tab.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> order(orderNo).getAsJsonArray("products").get(0).getAsJsonObject().get("comment").getAsInt() == 1);
	}

	@Test
	public void refundListsAnsweredWithoutAListOrJson() {
		login();
		RefundActivity activity = open();
		unanswered(fragment(activity, RefundWaitCheckFragment2.class), "has_refundsq_orders", "20240010");
		click(activity, R.id.textView13);
		unanswered(fragment(activity, RefundAgreeFragment.class), "agree_refund_orders", "20240011");
		unanswered(fragment(activity, RefundDisAgreeFragment.class), "nagree_refund_orders", "20240012");
		unanswered(fragment(activity, RefundCompleteFragment2.class), "success_refund_orders", "20240013");
	}

	// answered with no list (a pull up, then down), then with no JSON (a pull down): each refresh ends, page 1's rows go
	private void unanswered(Fragment f, String path, String orderNo) {
		View tab = f.getView();
		waitFor(() -> text(tab, "订单号：" + orderNo) != null);
		server.route("/shopapp/" + path + ".do", p -> "{\"success\":false,\"msg\":\"请先登录\"}");
		pull(list(f), true);
		waitFor(() -> pending() == 0);
		assertFalse(list(f).isRefreshing());
		pull(list(f), false);
		waitFor(() -> pending() == 0);
		assertFalse(list(f).isRefreshing());
		ExpandableListView lv = list(f).getRefreshableView();
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		assertNull(text(tab, "订单号：" + orderNo));
		server.route("/shopapp/" + path + ".do", p -> "<html>error</html>");
		pull(list(f), false);
		waitFor(() -> pending() == 0);
		assertFalse(list(f).isRefreshing());
	}
}
