package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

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

	/** The next page, then the first, answered without a list, then an error page: each pull ends and the emptied list lays out. */
	protected void failedReloads(Fragment f, String path, String orderNo) {
		PullToRefreshExpandableListView ptr = list(f);
		waitFor(() -> text(ptr, "订单号：" + orderNo) != null);
		String noList = "{\"success\":false,\"msg\":\"请先登录\"}";
		String[] answers = { noList, noList, "<html>error</html>" };
		for (int i = 0; i < answers.length; i++) {
			String answer = answers[i];
			server.route("/shopapp/" + path + ".do", p -> answer);
			pull(ptr, i == 0);
			waitFor(() -> !ptr.isRefreshing());
			ExpandableListView lv = ptr.getRefreshableView();
			lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
			lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		}
		assertNull(text(ptr, "订单号：" + orderNo));
	}

	/** The order row's 评价订单: the panel shows the order's product, and a comment sent from it is saved on that product. */
	protected void commentFromOrderButton(View tab, String orderNo, String puuid) {
		waitFor(() -> text(tab, "订单号：" + orderNo) != null);
		all(tab, R.id.btn_YseReceipt).get(0).performClick();
		View panel = tab.findViewById(R.id.linear_comment);
		assertNotNull(text(panel, product(puuid).get("productName").getAsString()));
		((EditText) panel.findViewById(R.id.editText1)).setText("包装完好");
		ShadowToast.reset();
		panel.findViewById(R.id.btn_comment).performClick();
		waitToast("评价成功");
		JsonArray comments = server.db.getAsJsonArray("comments");
		JsonObject c = comments.get(comments.size() - 1).getAsJsonObject();
		assertEquals(puuid + " " + orderNo, c.get("productUuid").getAsString() + " " + c.get("orderNo").getAsString());
		assertEquals(1, order(orderNo).getAsJsonArray("products").get(0).getAsJsonObject().get("comment").getAsInt());
	}
}
