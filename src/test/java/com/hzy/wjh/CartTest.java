/*
 * Exercises the cart on MainActivity's cart tab and on CartActivity against the test server. It
 * checks the shown total, the rows stored on the server through cartRow, toasts, and which screen
 * starts next. A row's csel is "0" when selected and "1" when not. At the start, 男士纯棉T恤 (p01,
 * ￥79.0 × 2) is selected and 安溪铁观音 (p08, ￥158.0 × 1) is not, which gives the ￥158.0 total the
 * tests begin from.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.activity.CartActivity;
import com.hzy.wjh.activity.ConfirmOrderActivity2;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends ShopTest {

	@Test
	public void cartTabSelectsAddsAndGoesToCheckout() {
		MainActivity main = cartTab(true);
		View root = main.getWindow().getDecorView();
		waitFor(() -> row(main, "安溪铁观音") != null && texts(root).contains("合计：￥158.0"));
		assertTrue(texts(row(main, "男士纯棉T恤")).contains("￥79.0\n-\n2\n+"));

		row(main, "安溪铁观音").findViewById(R.id.cb_isDefault).performClick();
		waitFor(() -> "0".equals(cartRow("p08").get("csel").getAsString()));
		row(main, "安溪铁观音").findViewById(R.id.btn_add).performClick();
		waitFor(() -> cartRow("p08").get("pnum").getAsInt() == 2);
		// 158.0 for the T恤 plus 2 × 158.0 for 安溪铁观音, now selected and raised to two, gives 474.0.
		assertTrue(texts(root).contains("合计：￥474.0"));
		// With every row selected, the select-all box turns on by itself.
		assertTrue(((CheckBox) main.findViewById(R.id.radioButton1)).isChecked());

		click(main, R.id.btn_go2pay);
		assertEquals(ConfirmOrderActivity2.class.getName(), started(main));
	}

	@Test
	public void cartScreenDeletesAndClearsThenOffersTheShop() {
		login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		waitFor(() -> row(cart, "安溪铁观音") != null);

		row(cart, "男士纯棉T恤").findViewById(R.id.iv_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否删除男士纯棉T恤的商品"));
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> row(cart, "男士纯棉T恤") == null);
		assertNull(cartRow("p01"));
		assertEquals("删除成功", toast());
		// Only the unselected 安溪铁观音 remains, so the total drops to 0.0.
		assertTrue(screen(cart).contains("合计：￥0.0"));

		click(cart, R.id.tv_CleanAll);
		waitFor(() -> screen(cart).contains("购物车还是空的"));
		assertEquals(0, user().getAsJsonArray("carts").size());
		click(cart, R.id.btn_go2pay);
		assertEquals("请先逛商城，添加商品到购物车", toast());
		click(cart, R.id.btn_go2shoplist);
		Intent shop = shadowOf(cart).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
		// CLEAR_TOP returns to the existing MainActivity instead of stacking a new one.
		assertTrue((shop.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		PullToRefreshListView ptr = (PullToRefreshListView) cart.findViewById(R.id.lv_shopcart);
		// An HTML body in place of JSON makes the refresh fail, and the screen reports this as a
		// network error.
		server.route("/shopapp/carts.do", p -> "<html>error</html>");
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
		assertEquals("网络连接错误！", toast());
	}

	@Test
	public void quantitiesStayWithinTheStock() {
		// Stock 3 for p01 and 0 for p08 set the limits that the steps below run into.
		product("p01").addProperty("store", 3);
		product("p08").addProperty("store", 0);
		MainActivity main = cartTab(true);
		waitFor(() -> row(main, "安溪铁观音") != null);
		View p01 = row(main, "男士纯棉T恤");
		p01.findViewById(R.id.btn_add).performClick();
		waitFor(() -> cartRow("p01").get("pnum").getAsInt() == 3);
		row(main, "男士纯棉T恤").findViewById(R.id.btn_add).performClick();
		// At 3 the add button refuses, because 3 is the whole stock.
		assertEquals("库存紧张，最多只能买3件额！", toast());

		row(main, "男士纯棉T恤").findViewById(R.id.et_Pnum).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText count = (EditText) dialog.findViewById(R.id.et_Pnum_dia);
		// Typed counts above the stock clamp to 3.
		count.setText("9");
		assertEquals("3", count.getText().toString());
		// An 11-digit number, beyond int range, also clamps to 3.
		count.setText("12345678901");
		assertEquals("3", count.getText().toString());
		dialog.findViewById(R.id.btn_sub_dia).performClick();
		dialog.findViewById(R.id.btn_sub_dia).performClick();
		dialog.findViewById(R.id.btn_sub_dia).performClick();
		// Three decrements from 3 stop at 1: 3, 2, 1, 1.
		assertEquals("1", count.getText().toString());
		dialog.findViewById(R.id.button1).performClick();
		waitFor(() -> cartRow("p01").get("pnum").getAsInt() == 1);
		assertTrue(screen(main).contains("合计：￥79.0"));

		// a row short of stock cannot be selected, nor by "select all"
		CheckBox sold = (CheckBox) row(main, "安溪铁观音").findViewById(R.id.cb_isDefault);
		sold.performClick();
		assertEquals("库存不足", toast());
		assertTrue(!sold.isChecked());
		click(main, R.id.radioButton1);
		// The total stays at 79.0 because select-all skips the out-of-stock row, which also leaves
		// the box unchecked.
		waitFor(() -> screen(main).contains("合计：￥79.0") && !((CheckBox) main.findViewById(R.id.radioButton1)).isChecked());
		assertEquals("1", cartRow("p08").get("csel").getAsString());
	}

	@Test
	public void checkoutNeedsASelectedLineAndALogin() {
		MainActivity main = cartTab(true);
		View root = main.getWindow().getDecorView();
		waitFor(() -> row(main, "安溪铁观音") != null);
		click(main, R.id.radioButton1);
		// Select-all adds 安溪铁观音's 158.0 to the T恤's 158.0.
		waitFor(() -> texts(root).contains("合计：￥316.0"));
		assertEquals("0", cartRow("p08").get("csel").getAsString());
		click(main, R.id.radioButton1);
		// A second press clears every selection.
		waitFor(() -> texts(root).contains("合计：￥0.0"));
		assertEquals("1", cartRow("p01").get("csel").getAsString());
		click(main, R.id.btn_go2pay);
		assertEquals("请至少勾选一种商品", toast());
		// No screen starts while nothing is selected.
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.radioButton1);
		waitFor(() -> texts(root).contains("合计：￥316.0"));
		SingleToken.setToken(""); // logged out elsewhere, the lines still listed
		click(main, R.id.btn_go2pay);
		assertEquals(LoginActivity.class.getName(), started(main));
		// Only the login screen starts; no order screen follows it.
		assertNull(shadowOf(main).getNextStartedActivity());

		// A logged-out cart shows the empty state and still sends checkout to login.
		MainActivity out = cartTab(false);
		waitFor(() -> screen(out).contains("购物车还是空的"));
		click(out, R.id.btn_go2pay);
		assertEquals(LoginActivity.class.getName(), started(out));
	}

	@Test
	public void anAnswerWithoutItsListKeepsTheEmptyCart() {
		// Starts from a user whose cart list is empty.
		user().add("carts", new JsonArray());
		MainActivity main = cartTab(true);
		waitFor(() -> screen(main).contains("购物车还是空的"));
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.lv_shopcart);
		server.route("/shopapp/carts.do", p -> "<html>error</html>");
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
		// A success answer without a cart list must not bring rows back or break the empty state.
		server.route("/shopapp/carts.do", p -> "{\"success\":true,\"msg\":\"\"}");
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
		assertTrue(screen(main).contains("购物车还是空的"));
		click(main, R.id.btn_go2pay);
		assertEquals("请先逛商城，添加商品到购物车", toast());
		SingleToken.setToken(""); // logged out, then back to the cart tab
		// Leaving for frame_home1 and returning to frame_home3 shows the cart again with no token.
		click(main, R.id.frame_home1);
		waitFor(() -> true);
		click(main, R.id.frame_home3);
		waitFor(() -> screen(main).contains("购物车还是空的"));
	}

	/** MainActivity opened on the cart tab, logged in as the login screen leaves it, or logged out. */
	private MainActivity cartTab(boolean loggedIn) {
		if (loggedIn) {
			login();
		}
		// Stores the token and PHONE as the login screen would leave them, or an empty token when
		// logged out.
		AccessTokenUtil.writeAccessToken(RuntimeEnvironment.getApplication(), loggedIn ? SingleToken.getToken() : "", PHONE);
		// curItem 2 opens the cart tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("curItem", 2);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The shown cart row of the product, or null. */
	static View row(Activity activity, String name) {
		// getRefreshableView is the inner ListView that holds the rows.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_shopcart)).getRefreshableView();
		// Only rows currently laid out are children, so a row scrolled off screen reads as null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

}
