/*
 * Tests the product-list screen through Robolectric in both of its modes. Without extras it shows
 * new arrivals, newest first; with ptype 1 it shows bargains, biggest cut first, and pages on
 * pulls. It reuses the name-reading and failed-pull helpers from the search test.
 */
package com.hzy.wjh.activity;

import static com.hzy.wjh.activity.SearchActivityTest.names;
import static com.hzy.wjh.activity.SearchActivityTest.pullsEndWhenAnswersFail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.Plist;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewArrivalActivityTest extends ShopTest {

	@Test
	public void newArrivalsFromTheHomeIcon() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> screen(main).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		click(main, R.id.iv_Newlisting);
		NewArrivalActivity list = next(main, NewArrivalActivity.class);
		assertEquals("新品上市", text(list, R.id.top_title));
		waitFor(() -> names(list).size() == 6);
		assertEquals(Arrays.asList("移动电源", "鼓浪屿馅饼", "蓝牙耳机", "福州肉松", "女士连衣裙", "男士纯棉T恤"), names(list));// newest first

		GridView gv = (GridView) list.findViewById(R.id.gv_plist);
		// Position 1 of the grid is 鼓浪屿馅饼, whose detail opens with uuid p13.
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("p13", ((Plist) toDetail.getParcelableExtra("plist")).getUuid());
	}

	@Test
	public void aPullEndsWhenItsAnswerFails() {
		NewArrivalActivity list = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
		waitFor(() -> names(list).size() == 6);
		// After the failed pull, the error toast shows and the six loaded rows stay.
		pullsEndWhenAnswersFail(server, (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list), "/shopapp/other_plist.do");
		assertEquals("网络连接错误！", toast());
		assertEquals(6, names(list).size());
	}

	@Test
	public void bargainsPageByPullingUp() {
		Intent hot = new Intent().putExtra("ptype", 1);// the home page's 热销 icon
		NewArrivalActivity list = Robolectric.buildActivity(NewArrivalActivity.class, hot).setup().get();
		assertEquals("今日抄底", text(list, R.id.top_title));
		// The first page of bargains holds 10 products.
		waitFor(() -> names(list).size() == 10);
		assertEquals(Arrays.asList("男士纯棉T恤", "女士连衣裙", "福州肉松"), names(list).subList(0, 3));// the biggest cut first
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
		// Pulling up loads the next page and adds the last two products; pulling down reloads only
		// the first page of 10.
		pull(ptr, true);
		waitFor(() -> names(list).size() == 12);
		assertEquals(Arrays.asList("鼓浪屿馅饼", "智能手机"), names(list).subList(10, 12));
		pull(ptr, false);
		waitFor(() -> names(list).size() == 10);
	}
}
