/*
 * Tests the favourites list through Robolectric against the test server's user favorites array:
 * opening it from home, deleting, opening a product, paging and reloading. The helpers read the
 * pull-to-refresh list through its adapter. names() gives the product names of all rows, row()
 * builds one data row past the headers, and list() finds the list view. A pull up loads the next
 * page, and returning from a product page reloads the list.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.Plist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyfavorActivityTest extends ShopTest {

	@Test
	public void myFavouritesFromTheHomeIconToDeleteAndOpen() {
		loginSaved();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> screen(main).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		click(main, R.id.iv_myfavor);
		MyfavorActivity favor = next(main, MyfavorActivity.class);
		waitFor(() -> names(favor).size() == 2);
		assertEquals(Arrays.asList("武夷山大红袍", "男士休闲衬衫"), names(favor));// the newest first
		assertEquals("￥ 268.0", ((TextView) row(favor, 0).findViewById(R.id.tv_sailprice)).getText().toString());

		// Deleting the first row removes p07 from the server. The list keeps only 男士休闲衬衫, which is
		// p02.
		row(favor, 0).findViewById(R.id.btn_delete).performClick();
		waitFor(() -> names(favor).equals(Arrays.asList("男士休闲衬衫")) && favourites().size() == 1);
		assertEquals("p02", favourites().get(0).getAsString());

		// A row click opens the product detail page, with the product as a parcelable Plist.
		row(favor, 0).performClick();
		Intent toDetail = shadowOf(favor).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("p02", ((Plist) toDetail.getParcelableExtra("plist")).getUuid());
	}

	@Test
	public void pagingAndReloadingAfterTheProductPage() {
		login();
		// Each of p01 to p12 is removed and then appended, so the array ends with them in that
		// order. The newest-first list therefore starts at p12.
		for (int i = 1; i <= 12; i++) {// saved earlier, p01 first
			favourites().remove(new JsonPrimitive(String.format("p%02d", i)));
			favourites().add(String.format("p%02d", i));
		}
		MyfavorActivity favor = Robolectric.buildActivity(MyfavorActivity.class).setup().get();
		waitFor(() -> names(favor).size() == 10);
		assertEquals("北京果脯", names(favor).get(2));
		// Pulling up loads the second page, taking the 10 shown rows to all 12.
		pull(list(favor), true);
		waitFor(() -> names(favor).size() == 12);
		assertEquals(Arrays.asList("男士休闲衬衫", "男士纯棉T恤"), names(favor).subList(10, 12));

		row(favor, 0).performClick();// 蓝牙耳机, taken off on its page
		Intent toDetail = shadowOf(favor).getNextStartedActivity();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
		ImageView icon = (ImageView) detail.findViewById(R.id.top_view_favor);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ab_fav_active);
		icon.performClick();
		// Taking the favourite off on the product page leaves 11 on the server.
		waitFor(() -> favourites().size() == 11);
		// Even a cancelled return from the product page reloads the first page. It still holds 10
		// rows but now starts with 智能手机.
		shadowOf(favor).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
		waitFor(() -> names(favor).size() == 10 && names(favor).get(0).equals("智能手机"));
	}

	@Test
	public void aPullEndsWhenItsAnswerFails() {
		login();
		MyfavorActivity favor = Robolectric.buildActivity(MyfavorActivity.class).setup().get();
		waitFor(() -> names(favor).size() == 2);
		// A shared check that a pull whose answer fails still ends the refresh.
		SearchActivityTest.pullsEndWhenAnswersFail(server, list(favor), "/shopapp/favorites.do");
	}

	private JsonArray favourites() {
		return user().getAsJsonArray("favorites");
	}

	/** The product names in the list's rows, in order. */
	private static List<String> names(MyfavorActivity a) {
		ListView lv = list(a).getRefreshableView();
		List<String> r = new ArrayList<String>();
		// Rows are built from the adapter rather than read from the children on screen, so rows
		// off screen count too. Views without a product-name field are skipped.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView name = (TextView) v.findViewById(R.id.tv_productname);
			if (name != null) {
				r.add(name.getText().toString());
			}
		}
		return r;
	}

	private static View row(MyfavorActivity a, int i) {
		ListView lv = list(a).getRefreshableView();
		// Adding the header count makes i an index among the data rows.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static PullToRefreshListView list(MyfavorActivity a) {
		return (PullToRefreshListView) a.findViewById(R.id.lv_myfavor);
	}
}
