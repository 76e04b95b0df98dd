/*
 * Tests the flash-sale list reached from the home page's "more" link: which products its grid
 * shows and in what order, the countdown text, and the intent each cell sends to the detail
 * screen. assertCountdown parses the countdown into seconds and is shared with
 * ProDetailActivityTest.
 */
package com.hzy.wjh.activity;

import static com.hzy.wjh.activity.SearchActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.ShopTest;
import com.hzy.wjh.bean.Product;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ProlistActivityTest extends ShopTest {

	@Test
	public void flashSaleListFromTheHomeStrip() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> screen(main).contains("男士纯棉T恤"));// a floor tile: the floor name 男装 is the layout's own text
		// The intent the home screen fires is reused to build the list, so its extras are exactly
		// what the home page sends.
		click(main, R.id.tv_secondkillmore);
		Intent toList = shadowOf(main).getNextStartedActivity();
		ProlistActivity list = Robolectric.buildActivity(ProlistActivity.class, toList).setup().get();
		waitFor(() -> names(list).size() == 4);
		assertEquals(Arrays.asList("男士休闲衬衫", "女士针织开衫", "武夷山大红袍", "蓝牙耳机"), names(list));
		GridView gv = (GridView) list.findViewById(R.id.gv_pro);
		assertTrue(texts(gv).startsWith("男士休闲衬衫\n￥99.0\n￥159.0\n"));
		assertCountdown(3600, "后开始", (TextView) list.findViewById(R.id.tv_time));// the sale starts in an hour

		gv.performItemClick(gv.getChildAt(0), 0, 0);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		assertEquals(ProDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		// The detail receives the whole product, serialized under "Prolist", and the end date
		// passed through unchanged.
		assertEquals(99.0, ((Product) toDetail.getSerializableExtra("Prolist")).getProPrice(), 0);
		assertEquals(toList.getStringExtra("endDate"), toDetail.getStringExtra("endDate"));
	}

	@Test
	public void aSaleUnderWayCountsToItsEndAndAnEndedOneListsNothing() {
		JsonObject pro = server.db.getAsJsonObject("promotion");
		// Moving the db start an hour into the past puts the sale in progress.
		pro.addProperty("startDate", time(-3600000));
		Intent extras = new Intent().putExtra("proUuid", "pro1").putExtra("startDate", time(-3600000))
				.putExtra("endDate", pro.get("endDate").getAsString());
		ProlistActivity list = Robolectric.buildActivity(ProlistActivity.class, extras).setup().get();
		waitFor(() -> names(list).size() == 4);
		// In progress, the countdown reads up to a day until the end and carries the 后结束 suffix
		// instead of 后开始.
		assertCountdown(86400, "后结束", (TextView) list.findViewById(R.id.tv_time));

		// Only the db end date moves a minute into the past; the extras still carry the old end
		// date, so the empty list comes from the server's answer.
		pro.addProperty("endDate", time(-60000));
		ProlistActivity ended = Robolectric.buildActivity(ProlistActivity.class, extras).setup().get();
		// The grid is empty before the answer too, so the wait checks the activity's list field
		// through reflection.
		waitFor(() -> ReflectionHelpers.getField(ended, "list") != null);// its answer: the grid is empty before it too
		assertEquals(0, ((GridView) ended.findViewById(R.id.gv_pro)).getAdapter().getCount());
	}

	/** The view shows "D天HH时MM分SS秒" and the suffix, a little (the test's run) less than the seconds. */
	static void assertCountdown(long seconds, String suffix, TextView view) {
		String text = view.getText().toString();
		// Days may have any number of digits; hours, minutes and seconds are always two.
		Matcher m = Pattern.compile("(\\d+)天(\\d\\d)时(\\d\\d)分(\\d\\d)秒" + suffix).matcher(text);
		assertTrue(text, m.matches());
		// "0天00时59分58秒后开始" gives 0·86400 + 0·3600 + 59·60 + 58 = 3598.
		long left = Long.parseLong(m.group(1)) * 86400 + Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
		// 3598 passes for 3600, since it lies in the range above 3000 up to 3600; the 600-second
		// slack covers time spent in the test.
		assertTrue(text, left <= seconds && left > seconds - 600);
	}
}
