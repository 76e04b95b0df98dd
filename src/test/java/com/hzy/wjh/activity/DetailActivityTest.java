/*
 * Tests the product detail screen through Robolectric against the test server: loading the detail,
 * its attributes and comments, favouring, the two quantity fields, stock limits and adding to the
 * cart. open() looks up a product in the server's products array by the number in its uuid and
 * starts the screen with the product as a Plist extra. The tests then compare toasts, buttons and
 * the cart badge with the server's favorites and cart rows.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.Plist;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailActivityTest extends ShopTest {

	@Test
	public void aFloorTileShowsTheProductToFavourAndPutInTheCart() {
		loginSaved();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> screen(main).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		GridView floor = (GridView) main.findViewById(R.id.gv_menclothing);
		// The first tile of the men's clothing floor opens the detail screen for that product.
		floor.performItemClick(floor.getChildAt(0), 0, 0);
		DetailActivity detail = next(main, DetailActivity.class);
		waitFor(() -> screen(detail).contains("男士纯棉T恤\n￥79.0\n￥129.0\n已售: 356件\n"));
		// The detail HTML is loaded into the web view with its image source made absolute against
		// the test server's url.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_detail)).getLastLoadDataWithBaseURL().data
				.contains("<p>纯棉面料，柔软透气。</p><img src=\"" + server.url() + "/img/p01_d.png\" width=\"100%\" height=\"auto\">"));
		click(detail, R.id.btn_shuxing);
		waitFor(() -> screen(detail).contains("品牌：示例服饰\n重量：0.3g\n材质：\n纯棉\n颜色：\n白色\n"));
		click(detail, R.id.btn_comment);
		waitFor(() -> screen(detail).contains("137****3333\n洗了一次有点缩水。\n评论时间：\n"));

		click(detail, R.id.top_view_favor);
		waitToast("收藏成功");
		assertTrue(user().getAsJsonArray("favorites").contains(new JsonPrimitive("p01")));

		click(detail, R.id.btn_add);
		// The plus button raises the lower quantity field from 1 to 2.
		assertEquals("2", text(detail, R.id.et_count2));
		waitFor(() -> "2".equals(text(detail, R.id.iv_cart2)));// the count on opening
		// The text listener is attached after the badge has shown its opening count. Only sets
		// made after this point are counted.
		AtomicInteger counts = sets((TextView) detail.findViewById(R.id.iv_cart2));
		click(detail, R.id.btn_add2cart2);
		waitToast("已加入购物车");
		assertEquals(4, cartRow("p01").get("pnum").getAsInt());// 2 were there
		// The cart is counted again after the add, and it still shows two rows because p01 was
		// already in it.
		waitFor(() -> counts.get() > 0 && "2".equals(text(detail, R.id.iv_cart2)));// counted again, still two rows
	}

	@Test
	public void stockLimitsSoldOutAndOffTheShelf() {
		login();
		DetailActivity phone = open("p11", "智能手机");// 20 in stock
		EditText count = (EditText) phone.findViewById(R.id.et_count);
		// A quantity above the stock is clamped to 20 with a toast, and 0 is raised to 1.
		count.setText("25");
		assertEquals("20", count.getText().toString());
		assertEquals("库存紧张，最多只能买20件额！", toast());
		count.setText("0");
		assertEquals("1", count.getText().toString());
		count.setText("20");
		// Clearing toasts makes sure the next toast assertion sees the one raised by the plus
		// button, not the earlier one.
		ShadowToast.reset();
		click(phone, R.id.btn_add);// a step past the stock
		assertEquals("20", count.getText().toString());
		assertEquals("库存紧张，最多只能买20件额！", toast());
		click(phone, R.id.btn_add2cart2);
		waitFor(() -> cartRow("p11") != null);
		assertEquals(20, cartRow("p11").get("pnum").getAsInt());
		assertEquals("0", cartRow("p11").get("csel").getAsString());
		// The badge counts rows, and the new p11 row makes three.
		waitFor(() -> "3".equals(text(phone, R.id.iv_cart2)));
		click(phone, R.id.btn_sub);
		assertEquals("19", count.getText().toString());
		click(phone, R.id.btn_add2cart2);// none left beside the cart's 20
		waitToast("库存不足");
		assertEquals(20, cartRow("p11").get("pnum").getAsInt());

		DetailActivity jeans = open("p03", "男士牛仔裤");// none in stock
		// With nothing in stock, the quantity field is disabled and the plus button only toasts.
		assertFalse(jeans.findViewById(R.id.et_count).isEnabled());
		ShadowToast.reset();
		click(jeans, R.id.btn_add);
		assertEquals("该商品很抢手已经卖光了！", toast());
		assertEquals("1", text(jeans, R.id.et_count));
		click(jeans, R.id.btn_buynow2);
		// Buy now must do nothing: no cart row and no started screen.
		waitFor(() -> true);
		assertNull(cartRow("p03"));
		assertNull(shadowOf(jeans).getNextStartedActivity());

		for (String off : new String[] { "p06", "p10" }) {// off the shelf; sold only in 北京市
			DetailActivity d = open(off, "");
			Button add = (Button) d.findViewById(R.id.btn_add2cart2);
			assertEquals("商品下架", add.getText().toString());
			assertEquals("已告罄", text(d, R.id.btn_buynow2));
			// Neither bottom button reacts to clicks for these products.
			assertFalse(add.isClickable() || d.findViewById(R.id.btn_buynow2).isClickable());
		}
	}

	@Test
	public void aFavouriteTakenOffAndBuyNowGoesToTheCart() {
		login();
		DetailActivity tea = open("p07", "武夷山大红袍");// a favourite
		ImageView favor = (ImageView) tea.findViewById(R.id.top_view_favor);
		// The icon turns active only after the server reports p07 as a favourite.
		waitFor(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.ab_fav_active);
		favor.performClick();
		waitToast("取消收藏");
		assertFalse(user().getAsJsonArray("favorites").contains(new JsonPrimitive("p07")));
		assertEquals(R.drawable.ic_shoucang, shadowOf(favor.getDrawable()).getCreatedFromResId());

		// Buy now adds one item to the cart and then opens the cart screen.
		click(tea, R.id.btn_buynow2);
		waitFor(() -> cartRow("p07") != null);
		Intent next = waitForStart(tea);
		assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, cartRow("p07").get("pnum").getAsInt());
	}

	@Test
	public void aLoggedOutUserIsSentToLogIn() {
		DetailActivity shirt = open("p01", "男士纯棉T恤");
		click(shirt, R.id.btn_add2cart2);
		// Both the cart add and the cart icon send a logged-out user to log in instead.
		assertEquals(LoginActivity.class.getName(), started(shirt));
		click(shirt, R.id.iv_cart);
		assertEquals(LoginActivity.class.getName(), started(shirt));
		// The cart keeps the quantity of 2 it started with, and the badge is not shown.
		assertEquals(2, cartRow("p01").get("pnum").getAsInt());
		assertFalse(shirt.findViewById(R.id.iv_cart2).isShown());
	}

	@Test
	public void theQuantityBelowTheDetailOrAnEmptyOneGoesToTheCart() {
		login();
		DetailActivity phone = open("p11", "智能手机");// 20 in stock
		type(phone, R.id.et_count2, "3");// the field beside the bottom bar
		click(phone, R.id.btn_add2cart2);
		waitFor(() -> pending() == 0);
		assertEquals(3, cartRow("p11").get("pnum").getAsInt());
		// With the field emptied, buy now reuses the last quantity 3, so the cart goes from 3 to
		// 6.
		type(phone, R.id.et_count, "");
		click(phone, R.id.btn_buynow2);// the last quantity
		assertEquals(CartActivity.class.getName(), waitForStart(phone).getComponent().getClassName());
		assertEquals(6, cartRow("p11").get("pnum").getAsInt());
	}

	@Test
	public void aProductNoLongerSoldOrANetworkErrorClosesTheLoadingDialog() {
		start(new Plist("p99", null, 1, "旧商品", "N99", 10.0, 12.0, null));// the shop answers it has none
		waitFor(() -> pending() == 0);
		// The loading dialog closes even when the shop answers that the product is gone.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With the server stopped, the request fails and shows the network error toast, and the
		// dialog still closes.
		server.stop();
		start(new Plist("p01", null, 1, "男士纯棉T恤", "N01", 79.0, 129.0, null));
		waitFor(() -> "网络连接错误！".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Counts the texts set on the view from now on (an answer setting the same text counts too). */
	private static AtomicInteger sets(TextView view) {
		AtomicInteger n = new AtomicInteger();
		view.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counting in afterTextChanged adds exactly one per text set, whatever the text.
				n.incrementAndGet();
			}
		});
		return n;
	}

	/** The detail page of a product as a list tile opens it, loaded. */
	private DetailActivity open(String uuid, String name) {
		// The product is looked up by the number in its uuid: "p11" gives 11, which is index 10 in
		// the server's products array. This relies on the products being stored in uuid order.
		JsonObject p = server.db.getAsJsonArray("products").get(Integer.parseInt(uuid.substring(1)) - 1).getAsJsonObject();
		Plist plist = new Plist(uuid, p.get("createTime").getAsString(), p.get("seqNo").getAsInt(), p.get("productName").getAsString(),
				p.get("productNo").getAsString(), p.get("sailPrice").getAsDouble(), p.get("marketPrice").getAsDouble(), p.get("picImg").getAsString());
		DetailActivity d = start(plist);
		// The sold line is filled only once the detail answer arrives, so it marks the screen as
		// loaded.
		waitFor(() -> text(d, R.id.tv_shouliang).startsWith("已售: "));
		return d;
	}

	private static DetailActivity start(Plist plist) {
		return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("plist", plist)).setup().get();
	}

}
