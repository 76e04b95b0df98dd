package com.hzy.wjh.activity;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Config;

/** Helpers for the account screens' tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h1000dp")
public abstract class ScreenTest extends ShopTest {
	/** Replies that a records or red packets list may get instead of its page: an error page, and a refusal without the list. */
	static final String ERROR_PAGE = "<html>error</html>", NO_LIST = "{\"success\":false,\"msg\":\"请先登录\"}";

	/** Pulls the list down, once the answers on their way have come, with the server answering this path by this reply, and waits for the list to stop refreshing. */
	protected void pullAnswered(PullToRefreshListView ptr, String path, String reply) {
		waitFor(() -> pending() == 0);
		server.route(path, p -> reply);
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
	}

	/** Clicks the item at this position as a touch on the row would. */
	static void clickItem(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
	}

	/** The rows' count of a list on screen, without the header and footer views. */
	static int rows(ListView lv) {
		return lv.getChildCount() == 0 ? 0 : lv.getChildCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The list view of a records or red packets page. */
	static ListView rowsOf(Fragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_HasUseRedbag)).getRefreshableView();
	}

	/** The pull-to-refresh list of a records or red packets page. */
	static PullToRefreshListView list(Fragment f) {
		return (PullToRefreshListView) f.getView().findViewById(R.id.lv_HasUseRedbag);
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
}
