package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hzy.wjh.ShopTest;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Helpers for the account screens' tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h1000dp")
public abstract class ScreenTest extends ShopTest {

	/** The seeded user's record in the server's state. */
	JsonObject user() {
		return server.db.getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/** The row view at this position of a list on screen. */
	static View row(ListView lv, int position) {
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Clicks the item at this position as a touch on the row would. */
	static void clickItem(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
	}

	/** The rows' count of a list on screen, without the header and footer views. */
	static int rows(ListView lv) {
		return lv.getChildCount() == 0 ? 0 : lv.getChildCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Starts the activity its caller started, with the caller's intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The pager's fragment of this class. */
	static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Counts the list's answers: each one the screen shows tells its adapter the data changed. */
	static AtomicInteger answers(ListView lv) {
		AtomicInteger n = new AtomicInteger();
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				n.incrementAndGet();
			}
		});
		return n;
	}

	/** What the list's listener hears when the user pulls it down (up = false) or up (up = true). */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshBase<ListView> list, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
	}
}
