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
