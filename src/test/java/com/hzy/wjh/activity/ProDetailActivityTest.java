/*
 * Robolectric tests for the flash-sale product detail screen. Each detail screen is reached by
 * building the sale list with the promotion dates held in the stub server's db, then clicking a
 * grid cell. The tests check the prices and countdown, toggling the favourite, the quantity
 * buttons and stock cap, adding to the cart, where buy-now leads, and a failed network call. The
 * open helper waits for the 已售 line before returning, so every assertion runs after the product's
 * answer has reached the screen.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProDetailActivityTest extends ShopTest {

	@Test
	public void aFlashSaleProductWithItsPriceCountdownFavouriteAndCart() {
		login();
		// open(0) is the first grid cell, matching the list order that ProlistActivityTest
		// asserts.
		ProDetailActivity shirt = open(0);// 男士休闲衬衫, a favourite
		assertEquals("男士休闲衬衫", text(shirt, R.id.tv_productName));
		assertEquals("￥ 99.0", text(shirt, R.id.tv_sailprice));
		assertEquals("￥ 159.0", text(shirt, R.id.tv_marketprice));
		// The sale starts about an hour after the db's start date; assertCountdown accepts 3000 to
		// 3600 seconds left.
		ProlistActivityTest.assertCountdown(3600, "后开始", (TextView) shirt.findViewById(R.id.tv_time));
		assertEquals("已售: 210件", text(shirt, R.id.tv_shouliang));

		ImageView favor = (ImageView) shirt.findViewById(R.id.top_view_favor);
		// The icon turns active only once the favourites answer arrives, so this wait proves p02
		// is already a favourite and the click below removes it.
		waitFor(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.ab_fav_active);
		favor.performClick();
		waitToast("取消收藏");
		// The removal is checked on the stub server's user record, not only on the toast.
		assertFalse(user().getAsJsonArray("favorites").contains(new JsonPrimitive("p02")));

		click(shirt, R.id.btn_add2);
		// One press of the add button raises the default quantity of 1 to 2.
		assertEquals("2", text(shirt, R.id.et_count));
		click(shirt, R.id.btn_add2cart2);
		waitToast("已加入购物车");
		// The server's cart row for p02 holds the 2 that was chosen.
		assertEquals(2, cartRow("p02").get("pnum").getAsInt());
		// The badge refreshes after the add answer, so it is waited for instead of read at once.
		waitFor(() -> "3".equals(text(shirt, R.id.iv_cart2)));
	}

	@Test
	public void stockLimitAndALoggedOutUserSentToLogIn() {
		ProDetailActivity tea = open(2);// 武夷山大红袍, 30 in stock
		EditText count = (EditText) tea.findViewById(R.id.et_count);
		count.setText("31");
		// Typing 31 against a stock of 30 is clamped back to 30 and explained in a toast.
		assertEquals("30", count.getText().toString());
		assertEquals("库存紧张，最多只能买30件额！", toast());
		click(tea, R.id.btn_buynow2);
		// Without login, buy-now starts the login screen instead of adding anything.
		assertEquals(LoginActivity.class.getName(), started(tea));
		// Lets one waitFor pass run, so that a stray add request would have reached the server
		// before the next check.
		waitFor(() -> true);
		assertNull(cartRow("p07"));
	}

	@Test
	public void buyNowOpensTheCartOnlyWhenTheShopTookTheAddAndOnlyOnce() {
		login();
		ProDetailActivity tea = open(2);// 武夷山大红袍
		// Taking p07 off the shelf in the stub db makes the shop refuse the add, and no cart
		// screen may start.
		product("p07").addProperty("shelve", false);
		click(tea, R.id.btn_buynow2);
		waitToast("商品已下架");
		assertNull(shadowOf(tea).getNextStartedActivity());

		product("p07").addProperty("shelve", true);
		click(tea, R.id.btn_buynow2);
		// With p07 shelved again, the accepted add opens the cart.
		assertEquals(CartActivity.class.getName(), waitForStart(tea).getComponent().getClassName());
		click(tea, R.id.btn_add2cart2);
		// Waiting until no answers are pending makes the next two checks see the second add's full
		// effect.
		waitFor(() -> pending() == 0);
		assertEquals(2, cartRow("p07").get("pnum").getAsInt());
		// The second add, made from add-to-cart rather than buy-now, leaves the 2 in the cart and
		// starts no second cart screen.
		assertNull(shadowOf(tea).getNextStartedActivity());
	}

	@Test
	public void theQuantityBelowTheDetailAnEmptyOneAndZeroWhenSoldOut() {
		login();
		ProDetailActivity tea = open(2);// 武夷山大红袍, 30 in stock
		// The quantity typed beside the bottom bar, not the one under the detail, is what gets
		// added: 3.
		type(tea, R.id.et_count2, "3");// the field beside the bottom bar
		click(tea, R.id.btn_add2cart2);
		waitFor(() -> cartRow("p07") != null);
		assertEquals(3, cartRow("p07").get("pnum").getAsInt());
		type(tea, R.id.et_count, "");
		click(tea, R.id.btn_add2cart2);// the last quantity
		// With the detail's field emptied, the add reuses the last quantity of 3, so the row goes
		// from 3 to 6.
		waitFor(() -> cartRow("p07").get("pnum").getAsInt() == 6);

		// p05 is the second grid cell; a store of 0 marks it sold out.
		product("p05").addProperty("store", 0);
		ProDetailActivity soldOut = open(1);// 女士针织开衫
		type(soldOut, R.id.et_count2, "0");
		// Typing 0 is not kept: both quantity fields read 1.
		assertEquals("1", text(soldOut, R.id.et_count));
		assertEquals("1", text(soldOut, R.id.et_count2));
	}

	@Test
	public void aNetworkErrorIsShownAndTheLoadingDialogClosed() {
		ProlistActivity list = saleList();
		// The server stops after the list has loaded, so only the detail screen's request fails.
		server.stop();
		tap(list, 2);
		waitFor(() -> "网络连接错误！".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The flash sale's product at this place, opened from the flash sale list the home page leads to. */
	private ProDetailActivity open(int at) {
		// Detail of the sale product at grid position at, returned once its 已售 line has been
		// filled.
		ProDetailActivity d = tap(saleList(), at);
		waitFor(() -> text(d, R.id.tv_shouliang).startsWith("已售: "));
		return d;
	}

	private ProlistActivity saleList() {
		JsonObject pro = server.db.getAsJsonObject("promotion");
		// The same extras the home page passes: the promotion id and its dates taken from the stub
		// db.
		Intent fromHome = new Intent().putExtra("proUuid", "pro1").putExtra("startDate", pro.get("startDate").getAsString())
				.putExtra("endDate", pro.get("endDate").getAsString());
		ProlistActivity list = Robolectric.buildActivity(ProlistActivity.class, fromHome).setup().get();
		GridView gv = (GridView) list.findViewById(R.id.gv_pro);
		// The grid is ready once all four sale products are laid out; tapping earlier could miss a
		// cell.
		waitFor(() -> gv.getChildCount() == 4);
		return list;
	}

	private static ProDetailActivity tap(ProlistActivity list, int at) {
		GridView gv = (GridView) list.findViewById(R.id.gv_pro);
		// The position is passed as the id as well, as the grid's own click handler would receive
		// it.
		gv.performItemClick(gv.getChildAt(at), at, at);
		return next(list, ProDetailActivity.class);
	}
}
