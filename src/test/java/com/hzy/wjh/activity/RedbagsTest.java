/*
 * Tests for the red packet screen, whose three tabs map to pager pages: used 0, unused 1, expired
 * 2. The tests cover which packets each page lists, the two outcomes of "use now", paging by pull,
 * and how each page handles failed answers. open logs in and waits for the two unused packets, so
 * every test starts from a loaded page 1.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.Redlist;
import com.hzy.wjh.fragment.RedbagsHasusedFragment;
import com.hzy.wjh.fragment.RedbagsNotusedFragment;
import com.hzy.wjh.fragment.RedbagsOutOfDateFragment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RedbagsTest extends ScreenTest {

	private RedbagsActivity open(Intent intent) {
		login();
		RedbagsActivity a = Robolectric.buildActivity(RedbagsActivity.class, intent).setup().get();
		ListView unused = rowsOf(fragment(a, RedbagsNotusedFragment.class));
		waitFor(() -> rows(unused) == 2);
		return a;
	}

	@Test
	public void unusedPacketsShowFirstAndUseNowOpensTheSearch() {
		RedbagsActivity a = open(new Intent());
		// The screen opens on the unused page, the middle one.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		ListView unused = rowsOf(fragment(a, RedbagsNotusedFragment.class));
		assertTrue(texts(row(unused, 0)).startsWith("￥10.0\n新人红包\n满50.0可使用\n使用时间："));
		assertTrue(texts(row(unused, 1)).contains("满200减30"));
		row(unused, 1).findViewById(R.id.btn_usenow).performClick();
		// Outside checkout, "use now" starts the product search.
		assertEquals(SearchActivity.class.getName(), started(a));
	}

	@Test
	public void fromCheckoutUseNowReturnsThePacket() {
		// The checkout flag turns "use now" into a choice handed back to the caller.
		RedbagsActivity a = open(new Intent().putExtra("IsFROMConfirmOrder", true));
		row(rowsOf(fragment(a, RedbagsNotusedFragment.class)), 1).findViewById(R.id.btn_usenow).performClick();
		assertTrue(a.isFinishing());
		// The screen finishes with result code 4 and the chosen packet rb2 in its result intent.
		assertEquals(4, shadowOf(a).getResultCode());
		Redlist chosen = (Redlist) shadowOf(a).getResultIntent().getSerializableExtra("Redlist");
		assertEquals("rb2", chosen.getUuid());
		assertEquals(200.0, chosen.getUseCondit(), 0);
	}

	@Test
	public void eachTabPicksItsPageWithItsPackets() {
		RedbagsActivity a = open(new Intent());
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		click(a, R.id.tv_hasused);
		assertEquals(0, pager.getCurrentItem());
		ListView used = rowsOf(fragment(a, RedbagsHasusedFragment.class));
		waitFor(() -> rows(used) == 1);
		assertTrue(texts(used).contains("店庆红包\n满100.0可使用\n使用时间："));
		// A used packet also shows the order it went to.
		assertTrue(texts(used).contains("订单号:20240013"));

		click(a, R.id.tv_outofdate);
		assertEquals(2, pager.getCurrentItem());
		ListView expired = rowsOf(fragment(a, RedbagsOutOfDateFragment.class));
		waitFor(() -> rows(expired) == 1);
		assertTrue(texts(expired).contains("过期红包"));
		// Expired packets lose their use-now button.
		assertEquals(View.GONE, row(expired, 0).findViewById(R.id.btn_usenow).getVisibility());

		click(a, R.id.tv_notuse);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() {
		// One packet per page: the second unused packet only comes with a pull up.
		server.db.getAsJsonObject("rules").addProperty("pageSize", 1);
		login();
		RedbagsActivity a = Robolectric.buildActivity(RedbagsActivity.class).setup().get();
		Fragment f = fragment(a, RedbagsNotusedFragment.class);
		ListView unused = rowsOf(f);
		waitFor(() -> rows(unused) == 1);
		pull(list(f), true);
		waitFor(() -> rows(unused) == 2);
		assertTrue(texts(row(unused, 1)).contains("满200减30"));
		// past the last page nothing is added
		AtomicInteger answers = answers(unused);
		pull(list(f), true);
		// Waiting for one adapter change proves the answer for the page past the last has arrived,
		// so the unchanged count of 2 is meaningful.
		waitFor(() -> answers.get() == 1);
		assertEquals(2, rows(unused));
		pull(list(f), false);
		// Pulling down reloads from the first page, dropping back to one row.
		waitFor(() -> rows(unused) == 1);
		assertTrue(texts(row(unused, 0)).contains("新人红包"));
	}

	@Test
	public void eachTabStopsRefreshingOnAFailedAnswerAndEmptiesOnOneWithoutItsPackets() {
		RedbagsActivity a = open(new Intent());
		failedPulls(a, R.id.tv_notuse, RedbagsNotusedFragment.class, "/shopapp/not_use_redbag.do");
		failedPulls(a, R.id.tv_hasused, RedbagsHasusedFragment.class, "/shopapp/has_use_redbag.do");
		failedPulls(a, R.id.tv_outofdate, RedbagsOutOfDateFragment.class, "/shopapp/out_date_redbag.do");
	}

	/**
	 * Switches to the tab and waits for its page's rows, then pulls with an error page and with a
	 * reply without its list. The counter is attached between the two pulls, so the single change
	 * it records is the emptying.
	 */
	private void failedPulls(RedbagsActivity a, int tab, Class<? extends Fragment> page, String path) {
		click(a, tab);
		Fragment f = fragment(a, page);
		ListView lv = rowsOf(f);
		waitFor(() -> rows(lv) > 0);
		pullAnswered(list(f), path, ERROR_PAGE);
		AtomicInteger told = answers(lv);
		pullAnswered(list(f), path, NO_LIST);
		waitFor(() -> rows(lv) == 0);
		assertEquals("the emptied list told to its adapter", 1, told.get());
	}
}
