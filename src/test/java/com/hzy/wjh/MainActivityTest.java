/*
 * Starts MainActivity against the stub server and checks the home page. It covers the located
 * province, the DES key fetch, the home grid and the sale countdown. It also covers
 * pull-to-refresh, the sale tiles, an area change from a GPS fix, and tab switching with the cart
 * badge. Constants.Hasdingwei and SingleDESkey are static state that outlives an activity, so
 * tests that need a fresh start reset both before building the activity, as realStart does. The
 * helpers find the fragment whose view sits in the content frame and turn the four countdown
 * fields into seconds.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hzy.wjh.activity.ProDetailActivity;
import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.bean.Product;
import com.hzy.wjh.fragment.ClassificationFragment;
import com.hzy.wjh.fragment.HomeFragment;
import com.hzy.wjh.fragment.ShoppingcartFragment;
import com.hzy.wjh.fragment.UserFragment;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleDESkey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ShopTest {

	@Test
	public void startShowsTheHomePage() {
		// Both are reset so that locating the area and fetching the key happen again in this test.
		Constants.Hasdingwei = false;
		SingleDESkey.setDESkey(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView city = (TextView) activity.findViewById(R.id.tv_city);
		waitFor(() -> "福建省".equals(city.getText().toString()) && homeLoaded(activity));
		assertEquals(server.desKey, SingleDESkey.getDESkey());
		// The screen text is printed to standard output and is not asserted.
		System.out.println(screen(activity));
	}

	@Test
	public void tabsSwitchAndTheCartBadgeCounts() {
		ActivityController<MainActivity> c = realStart(new Intent());
		MainActivity activity = c.get();
		TextView badge = (TextView) activity.findViewById(R.id.tv_cartnum);
		// The badge is read only once locating has finished.
		waitFor(() -> Constants.Hasdingwei);
		assertEquals(View.GONE, badge.getVisibility());// 未登录没有角标

		// Saving the token the server issues for PHONE makes the next start count as logged in.
		AccessTokenUtil.writeAccessToken(RuntimeEnvironment.getApplication(), server.login(PHONE), PHONE);
		c = realStart(new Intent());
		activity = c.get();
		assertEquals(HomeFragment.class, shown(activity));
		TextView badge2 = (TextView) activity.findViewById(R.id.tv_cartnum);
		waitFor(() -> badge2.getVisibility() == View.VISIBLE);
		// The seeded user has two cart rows.
		assertEquals("2", badge2.getText().toString());
		Class<?>[] tabs = { HomeFragment.class, ClassificationFragment.class, ShoppingcartFragment.class, UserFragment.class };
		int[] ids = { R.id.frame_home1, R.id.frame_home2, R.id.frame_home3, R.id.frame_home4 };
		// The order 1, 2, 3, 0 enters each tab from a different one and ends back on home.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			activity.findViewById(ids[i]).performClick();
			waitFor(() -> true);
			assertEquals(tabs[i], shown(activity));
			assertEquals(activity.getResources().getColor(R.color.green), ((TextView) activity.findViewById(ids[i])).getCurrentTextColor());
		}
		// Passing curItem 2 to the running activity as a new intent must switch it to the cart
		// tab.
		activity = c.newIntent(new Intent().putExtra("curItem", 2)).get();
		waitFor(() -> true);
		assertEquals(ShoppingcartFragment.class, shown(activity));
	}

	@Test
	public void theSaleCountsDownToItsStartThenToItsEnd() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView hint = (TextView) activity.findViewById(R.id.tv_hint);
		waitFor(() -> "距开始".equals(hint.getText().toString()));
		int left = secondsLeft(activity);
		// The bounds allow for seconds that pass between the seeded start time and the reading.
		assertTrue(left + "s", left > 3500 && left <= 3600);// 开始在一小时后

		// The start is moved one hour into the past, so the sale is running and the countdown
		// switches to its end.
		server.db.getAsJsonObject("promotion").addProperty("startDate", time(-3600000L));
		pull((PullToRefreshScrollView) activity.findViewById(R.id.scrollView1), false);
		waitFor(() -> "距结束".equals(hint.getText().toString()));
		left = secondsLeft(activity);
		assertTrue(left + "s", left > 86300 && left <= 86400);// 结束在一天后
	}

	@Test
	public void pullToRefreshLoadsTheHomePageAgain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		waitFor(() -> homeLoaded(activity));
		assertTrue(!texts(decor).contains("女士半身裙"));
		product("p06").addProperty("shelve", true);// 商品上架
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) activity.findViewById(R.id.scrollView1);
		pull(ptr, false);
		// The scroll view must be refreshing as soon as it is pulled.
		assertTrue(ptr.isRefreshing());
		waitFor(() -> texts(decor).contains("女士半身裙") && !ptr.isRefreshing());
	}

	@Test
	public void aSaleTileOpensItsProductAfterARefresh() {
		JsonArray sale = server.db.getAsJsonObject("promotion").getAsJsonArray("products");
		JsonArray later = new JsonArray();
		// Only the first sale product is left, and the rest are held back to be added after the
		// first load.
		while (sale.size() > 1) {
			later.add(sale.remove(1));
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.layout_promotion_plist);
		waitFor(() -> strip.getChildCount() == 1);
		sale.addAll(later);// 秒杀加了商品
		pull((PullToRefreshScrollView) activity.findViewById(R.id.scrollView1), false);
		// One kept tile and three restored ones make four, and tile 1 is the first restored
		// product, p05.
		waitFor(() -> strip.getChildCount() == 4);
		strip.getChildAt(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("p05", ((Product) next.getSerializableExtra("Prolist")).getPuuid());
	}

	@Test
	public void aGpsFixLoadsTheHomePageOfItsArea() {
		MainActivity activity = realStart(new Intent()).get();
		HomeFragment home = fragment(activity, HomeFragment.class);
		waitFor(() -> Constants.Hasdingwei && pending() == 0);// the device's network fix and its home page first, so the answers come in order
		// A synthetic fix goes straight to the fragment's listener, reporting GPS and the province
		// that the test then expects the city label to show.
		home.myListener.onReceiveLocation(new BDLocation() {
			@Override
			public int getLocType() {
				return BDLocation.TypeGpsLocation;
			}

			@Override
			public String getProvince() {
				return "北京市";
			}
		});
		LinearLayout sale = (LinearLayout) activity.findViewById(R.id.layout_promotion_plist);
		waitFor(() -> Constants.Hasdingwei && sale.getChildCount() == 3);// 武夷山大红袍 is sold only in 福建省
		assertEquals("北京市", text(activity, R.id.tv_city));
	}

	@Test
	public void leavingBeforeTheShopAnswersTheStart() {
		Constants.Hasdingwei = false;
		SingleDESkey.setDESkey(null);
		// Stopping and destroying before the answer arrives must still leave the key stored once
		// the request is done.
		Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();// the shop's answer not yet let in
		waitFor(() -> pending() == 0);
		assertEquals(server.desKey, SingleDESkey.getDESkey());
	}

	@Test
	public void aShopWithoutBannersShowsItsHomePage() {
		// The server is locked while its data changes, because the stub reads this data from its
		// own thread.
		synchronized (server) {
			server.db.add("rollPics", new JsonArray());
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> homeLoaded(activity));
	}

	/** MainActivity as a fresh process starts it: no area located yet, no DES key. */
	private static ActivityController<MainActivity> realStart(Intent intent) {
		Constants.Hasdingwei = false;
		SingleDESkey.setDESkey(null);
		intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static boolean homeLoaded(MainActivity activity) {
		// The grid gets children only once the home answer has been shown.
		return ((ViewGroup) activity.findViewById(R.id.gv_menclothing)).getChildCount() > 0;
	}

	// the tab whose page is in the content frame
	private static Class<?> shown(MainActivity activity) {
		View frame = activity.findViewById(R.id.frame_content);
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// A fragment without a view, or with its view outside the content frame, is skipped.
			// The method returns null when no fragment's view is in the frame.
			if (f != null && f.getView() != null && f.getView().getParent() == frame) {
				return f.getClass();
			}
		}
		return null;
	}

	// the countdown the sale strip shows, in seconds
	private static int secondsLeft(MainActivity activity) {
		int[] ids = { R.id.tv_day, R.id.tv_hour, R.id.tv_minute, R.id.tv_second };
		int[] unit = { 86400, 3600, 60, 1 };
		int left = 0;
		for (int i = 0; i < ids.length; i++) {
			// The day field carries a suffix that is stripped before parsing. For example, fields
			// reading 0天, 23, 59 and 59 give 0 + 82800 + 3540 + 59 = 86399 seconds.
			left += unit[i] * Integer.parseInt(((TextView) activity.findViewById(ids[i])).getText().toString().replace("天", ""));
		}
		return left;
	}

}
