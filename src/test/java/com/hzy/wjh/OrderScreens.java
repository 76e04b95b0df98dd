package com.hzy.wjh;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the order, return and refund screens. */
abstract class OrderScreens extends ShopTest {

	protected int status(String orderNo) {
		return order(orderNo).get("orderStatus").getAsInt();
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
}
