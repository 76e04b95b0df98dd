/*
 * Exercises the city chooser through Robolectric: the home page opens it, a city is picked through
 * the letter index bar or the hot-city grid, and the result flows back to the home page. A pick
 * finishes the chooser with result code 5 and a SendList extra, and it also sets the static
 * Singlecity values that later screens read. touchLetter() turns a letter index into a touch at
 * the middle of that letter's slot on the index bar.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.Singlecity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CityActivityTest extends ShopTest {

	@Test
	public void choosingACityReloadsTheHomePageForIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getWindow().getDecorView();
		waitFor(() -> texts(home).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		// Seen only while the city is 福建省; its disappearance later shows that the home page
		// reloaded for the new city.
		assertTrue(texts(home).contains("￥268.0"));// 武夷山大红袍 in the flash sale, sold only in 福建省
		click(main, R.id.tv_city);
		Intent toCity = shadowOf(main).getNextStartedActivity();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
		ListView lv = (ListView) city.findViewById(R.id.listview_cities);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		// Hot cities come first, then the full list with a letter heading wherever the first
		// letter changes.
		assertTrue(screen(city).contains("热门城市\n福建省\n北京市\n上海市\n全部城市\nB\n北京市\nF\n福建省\nG\n广东省\n"));

		touchLetter(city, 19);// S
		assertEquals("S", text(city, R.id.tvLetter));
		// The touch moved the list's selection to the first S city. The row is found relative to
		// the first visible position, because child indexes count only the rows on screen.
		int pos = lv.getSelectedItemPosition();
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		assertEquals("S\n上海市\n", texts(row));
		lv.performItemClick(row, pos, 0);
		assertTrue(city.isFinishing());
		ShadowActivity result = shadowOf(city);
		assertEquals(5, result.getResultCode());
		assertEquals("310000", ((SendList) result.getResultIntent().getSerializableExtra("city")).getAreaNo());
		// Singlecity is static and shared, so it holds the last choice beyond this screen.
		assertEquals("310000", Singlecity.getAreaNo());

		// The chooser's result is delivered to the home page by hand. The home page then shows 上海市
		// and reloads without the 福建省-only item.
		shadowOf(main).receiveResult(toCity, result.getResultCode(), result.getResultIntent());
		TextView tvCity = (TextView) main.findViewById(R.id.tv_city);
		waitFor(() -> "上海市".equals(tvCity.getText().toString()) && !texts(home).contains("￥268.0"));
		assertTrue(texts(home).contains("男士纯棉T恤"));
	}

	@Test
	public void aLetterNoCityStartsWithAndAHotCity() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView lv = (ListView) city.findViewById(R.id.listview_cities);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		// a letter no city starts with moves nothing, and the overlay goes after a second
		touchLetter(city, 1);// A
		// No city starts with A, so the list stays at the top.
		assertEquals(0, lv.getFirstVisiblePosition());
		TextView overlay = (TextView) city.findViewById(R.id.tvLetter);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Advancing the main looper's clock by one second runs the delayed hide of the letter
		// overlay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());
		// a hot city is chosen the same way as a listed one
		GridView hot = (GridView) city.findViewById(R.id.gv_hot_city);
		// Position 1 of the hot grid is 北京市. It ends the screen the same way a list row does, with
		// code 5 and the Singlecity values set.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		assertEquals(5, shadowOf(city).getResultCode());
		assertEquals("北京市", Singlecity.getAreaName());
		assertEquals("110000", Singlecity.getAreaNo());
	}

	private static void touchLetter(CityActivity city, int index) {
		View bar = city.findViewById(R.id.myView);
		long t = SystemClock.uptimeMillis();
		// The bar is split into 27 equal slots, and y is the middle of the slot. Index 19 on a
		// 540-pixel bar gives 540 × 19.5 / 27 = 390; per the calls, index 1 is A and 19 is S.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (index + 0.5f) / 27, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() * (index + 0.5f) / 27, 0));
		waitFor(() -> true);
	}
}
