/*
 * Tests the product search screen: entering from the home box, from a category or with no words,
 * the four sort tabs, paging by pull, no match, the bottom bar, and failing answers. names reads
 * product names from the grid on screen, in order, for both this screen and the flash-sale list;
 * assertOrder clicks a tab and waits for the reloaded grid to start with given names.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopServer;

public class SearchActivityTest extends ShopTest {

	@Test
	public void searchFromTheHomeBoxAndSortBySales() {
		loginSaved();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> screen(main).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		type(main, R.id.editText1, "男士");
		click(main, R.id.search_search);
		SearchActivity search = next(main, SearchActivity.class);
		waitFor(() -> names(search).size() == 3);
		assertEquals(Arrays.asList("男士牛仔裤", "男士休闲衬衫", "男士纯棉T恤"), names(search));// by commission
		TextView badge = (TextView) search.findViewById(R.id.tv_cartnum);
		// The cart badge shows the saved user's count and becomes visible only after that answer
		// arrives.
		waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

		click(search, R.id.tab_xiaoliang_btn);
		// The sales tab puts the top seller, with 356 sold, first.
		waitFor(() -> names(search).get(0).equals("男士纯棉T恤"));
		assertEquals(Arrays.asList("男士纯棉T恤", "男士休闲衬衫", "男士牛仔裤"), names(search));
		assertTrue(texts(search.findViewById(R.id.gv_plist)).startsWith("男士纯棉T恤\n￥79.0\n￥129.0\n已售356件\n"));
		// A second press of the same tab reverses the order of all three.
		click(search, R.id.tab_xiaoliang_btn);
		waitFor(() -> names(search).get(0).equals("男士牛仔裤"));
		assertEquals(Arrays.asList("男士牛仔裤", "男士休闲衬衫", "男士纯棉T恤"), names(search));
	}

	@Test
	public void eachSortDescendingThenAscendingAndPaging() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();// "use now" of a gift card: no words
		// The first page holds 10 of the 12 matches.
		waitFor(() -> names(search).size() == 10);
		assertEquals(Arrays.asList("智能手机", "武夷山大红袍", "女士连衣裙", "男士牛仔裤", "蓝牙耳机", "安溪铁观音", "男士休闲衬衫",
				"女士针织开衫", "移动电源", "男士纯棉T恤"), names(search));// by commission, 12 sold in 福建省
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.pull_refresh_list);
		pull(list, true);
		waitFor(() -> names(search).size() == 12);
		assertEquals(Arrays.asList("福州肉松", "鼓浪屿馅饼"), names(search).subList(10, 12));
		pull(list, true);// no third page
		// A pull up past the last page ends without adding anything.
		waitFor(() -> !list.isRefreshing());
		assertEquals(12, names(search).size());
		pull(list, false);
		// Pulling down reloads only the first page.
		waitFor(() -> names(search).size() == 10);

		assertOrder(search, R.id.tab_yongjin_btn, "鼓浪屿馅饼", "福州肉松");// the default tab turns ascending
		assertOrder(search, R.id.tab_yongjin_btn, "智能手机", "武夷山大红袍");
		assertOrder(search, R.id.tab_xiaoliang_btn, "福州肉松", "鼓浪屿馅饼");
		assertOrder(search, R.id.tab_xiaoliang_btn, "智能手机", "男士牛仔裤");
		assertOrder(search, R.id.tab_price_btn, "智能手机", "武夷山大红袍");
		assertOrder(search, R.id.tab_price_btn, "鼓浪屿馅饼", "福州肉松");
		assertOrder(search, R.id.tab_filter_layout, "女士针织开衫", "武夷山大红袍", "安溪铁观音", "男士纯棉T恤");// mean stars 5, then 4
		assertOrder(search, R.id.tab_filter_layout, "男士牛仔裤", "女士连衣裙");// none yet
		// a tab left and taken again starts descending
		assertOrder(search, R.id.tab_price_btn, "智能手机", "武夷山大红袍");
		assertEquals(View.VISIBLE, search.findViewById(R.id.tab_price_sort).getVisibility());
		// Only the active tab shows its sort indicator: price is shown, comment hidden.
		assertEquals(View.INVISIBLE, search.findViewById(R.id.tab_comment_sort).getVisibility());
	}

	@Test
	public void aCategoryNoMatchAndTheBottomBar() {
		// typeUuid limits the search to one category, here t2.
		Intent fromCategory = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("typeUuid", "t2");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, fromCategory).setup().get();
		waitFor(() -> names(search).size() == 4);
		assertEquals(Arrays.asList("武夷山大红袍", "安溪铁观音", "福州肉松", "鼓浪屿馅饼"), names(search));// 食品 sold in 福建省
		type(search, R.id.search_input, "耳机");
		click(search, R.id.search_search);// the words, without the category
		waitFor(() -> names(search).equals(Arrays.asList("蓝牙耳机")));
		type(search, R.id.search_input, "北京果脯");// sold only in 北京市
		click(search, R.id.search_search);
		waitFor(() -> names(search).isEmpty());
		// An empty result is also announced by a toast.
		assertEquals("暂无此类商品！", toast());
		// Logged out, the cart badge is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.tv_cartnum).getVisibility());// logged out

		click(search, R.id.frame_home3);
		Intent toMain = shadowOf(search).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// The home button returns to MainActivity at page 2, clearing the screens above it.
		assertEquals(2, toMain.getIntExtra("curItem", -1));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void aPullEndsWhenItsAnswerFails() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		waitFor(() -> names(search).size() == 10);
		pullsEndWhenAnswersFail(server, (PullToRefreshListView) search.findViewById(R.id.pull_refresh_list), "/shopapp/product_list.do");
	}

	/** Pulls the list down once for each failed answer of the path: a page not JSON, a reply without its list, then no shop at all. */
	static void pullsEndWhenAnswersFail(ShopServer server, PullToRefreshListView ptr, String path) {
		// Each failing reply must still end the refresh, or the next pull would start while one is
		// running.
		for (String answer : new String[] { "<html>error</html>", "{\"success\":false,\"msg\":\"系统繁忙\"}" }) {
			server.route(path, p -> answer);
			pull(ptr, false);
			waitFor(() -> !ptr.isRefreshing());
		}
		// Toasts are cleared before the server stops, so toasts checked after this helper come
		// from the last pull.
		ShadowToast.reset();
		server.stop();
		pull(ptr, false);
		waitFor(() -> !ptr.isRefreshing());
	}

	private static void assertOrder(SearchActivity search, int tab, String... first) {
		click(search, tab);
		// The grid reloads asynchronously after a tab click, so the order is waited for; requiring
		// 10 names keeps a half-filled grid from matching.
		waitFor(() -> names(search).size() == 10 && names(search).subList(0, first.length).equals(Arrays.asList(first)));
	}

	/** The names in the product grid (gv_plist, or the flash sale's gv_pro), in order. */
	static List<String> names(Activity a) {
		// The flash-sale list names its grid gv_pro; every other activity is read through
		// gv_plist.
		GridView gv = (GridView) a.findViewById(a instanceof ProlistActivity ? R.id.gv_pro : R.id.gv_plist);
		List<String> r = new ArrayList<String>();
		// An activity without the grid gives an empty list instead of failing.
		for (int i = 0; gv != null && i < gv.getChildCount(); i++) {
			r.add(((TextView) gv.getChildAt(i).findViewById(R.id.tv_goodName)).getText().toString());
		}
		return r;
	}

}
