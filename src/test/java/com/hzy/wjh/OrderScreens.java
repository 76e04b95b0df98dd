package com.hzy.wjh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the order, return and refund screens. */
abstract class OrderScreens extends ShopTest {

	/** The seeded user's order with this number, as the server holds it. */
	protected JsonObject order(String orderNo) {
		for (JsonElement e : server.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders")) {
			if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	protected int status(String orderNo) {
		return order(orderNo).get("orderStatus").getAsInt();
	}

	/** The shown fragment of this class, searched through the child fragments too. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		T f = fragment(activity.getSupportFragmentManager(), type);
		assertNotNull(type.getSimpleName(), f);
		return f;
	}

	private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			T child = fragment(f.getChildFragmentManager(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** The visible views under root that have this id. */
	protected static List<View> all(View root, int id) {
		List<View> r = new ArrayList<>();
		collect(root, id, r);
		return r;
	}

	private static void collect(View v, int id, List<View> r) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			r.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, r);
			}
		}
	}

	/** The visible TextView under root showing exactly this text. */
	protected static TextView text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The order list of a fragment's view. */
	protected static PullToRefreshExpandableListView list(Fragment f) {
		return (PullToRefreshExpandableListView) f.getView().findViewById(R.id.list);
	}

	/** A user's pull up at the end of the list: scroll to the last row, then drag the finger up and let go. */
	protected static void pullUp(PullToRefreshExpandableListView ptr) {
		ExpandableListView lv = ptr.getRefreshableView();
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		touch(ptr, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++) {
			touch(ptr, t, MotionEvent.ACTION_MOVE, x, y - i * ptr.getHeight() * 0.15f);
		}
		touch(ptr, t, MotionEvent.ACTION_UP, x, y - 4 * ptr.getHeight() * 0.15f);
		assertTrue("pulled", ptr.isRefreshing());
	}

	private static void touch(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
