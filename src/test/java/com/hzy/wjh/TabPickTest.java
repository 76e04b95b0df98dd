package com.hzy.wjh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.hzy.wjh.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tabs picked with Arrays.binarySearch over their ids. */
public class TabPickTest extends ShopTest {

	@Test
	public void orderTabsPickTheirPages() {
		login();
		Intent orders = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("position", 0);
		clickEach(Robolectric.buildActivity(OrderActivity.class, orders).setup().get(),
				R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15);
	}

	// clicks the tabs, given in the order of their pages, from the last: each brings its page
	private static void clickEach(Activity activity, int... tabs) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int page = tabs.length - 1; page >= 0; page--) {
			activity.findViewById(tabs[page]).performClick();
			waitFor(() -> true);
			assertEquals(page, pager.getCurrentItem());
		}
	}
}
