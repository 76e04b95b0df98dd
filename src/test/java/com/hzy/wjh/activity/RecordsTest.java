/*
 * Tests for the account record screens: points earned and spent (MypointActivity), the gift card
 * with its records (LingActivity) and balance (LingActivity2), and my comments
 * (MycommentActivity). Expected rows are built from the stub server's user record through time(),
 * so the dates match what the server sends. Pull-refresh failures use ScreenTest's pullAnswered
 * and answers helpers: the counter is attached only after the error-page pull, so it counts only
 * the answer that empties the list.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.fragment.DeductbalanceFragment;
import com.hzy.wjh.fragment.DeductpointFragment;
import com.hzy.wjh.fragment.GetbalanceFragment;
import com.hzy.wjh.fragment.GetpointFragment;
import com.hzy.wjh.util.SingleToken;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Points, gift cards and balance, my comments. */
public class RecordsTest extends ScreenTest {

	/**
	 * The createTime of entry i in the named array of the server's user record, as the screen
	 * shows it.
	 */
	private String time(String list, int i) {
		return user().getAsJsonArray(list).get(i).getAsJsonObject().get("createTime").getAsString();
	}

	@Test
	public void pointsEarnedAreListed() {
		login();
		MypointActivity a = Robolectric.buildActivity(MypointActivity.class).setup().get();
		ListView earned = rowsOf(fragment(a, GetpointFragment.class));
		// The earned tab shows three rows; pointRecords entry 3 is a deduction and shows on the
		// spent tab instead.
		waitFor(() -> rows(earned) == 3);
		assertEquals("注册送积分\n" + time("pointRecords", 0) + "\n500\n", texts(row(earned, 0)));
		assertEquals("每日签到\n" + time("pointRecords", 2) + "\n10\n", texts(row(earned, 2)));
	}

	@Test
	public void pointTabsPickTheirPage() {
		login();
		MypointActivity a = Robolectric.buildActivity(MypointActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		click(a, R.id.tv_notuse);
		// tv_notuse selects page 1 and tv_hasused page 0, the reverse of their order on screen.
		assertEquals(1, pager.getCurrentItem());
		ListView spent = rowsOf(fragment(a, DeductpointFragment.class));
		waitFor(() -> rows(spent) == 1);
		assertEquals("订单抵扣\n" + time("pointRecords", 3) + "\n抵扣积分: 300\n", texts(row(spent, 0)));
		click(a, R.id.tv_hasused);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void theGiftCardItsRecordsAndTheBalance() {
		login();
		ZhuangshukaActivity card = Robolectric.buildActivity(ZhuangshukaActivity.class).setup().get();
		waitFor(() -> screen(card).contains("卡号：GC20240002"));
		// The card screen shows one card's number and face value, with the account balance.
		assertTrue(screen(card).contains("卡号：GC20240002\n面值：￥50.0\n余额：￥130.0\n"));

		click(card, R.id.linear_lingqujilu);
		LingActivity records = next(card, LingActivity.class);
		ListView lv = ((PullToRefreshListView) records.findViewById(R.id.lv_myfavor)).getRefreshableView();
		waitFor(() -> rows(lv) == 2);
		assertEquals("卡号：GC20240001\n￥：100.0\n领取时间" + time("giftCards", 0) + "\n立即使用\n", texts(row(lv, 0)));
		row(lv, 1).findViewById(R.id.tv_usenow).performClick();
		// "Use now" on a received gift card leads to the product search.
		assertEquals(SearchActivity.class.getName(), started(records));

		click(card, R.id.linear_balance);
		LingActivity2 balance = next(card, LingActivity2.class);
		ListView income = rowsOf(fragment(balance, GetbalanceFragment.class));
		waitFor(() -> rows(income) == 2);
		// The income page lists the same gift cards, here the 50.0 card GC20240002 as row 1.
		assertTrue(texts(row(income, 1)).startsWith("卡号：GC20240002\n￥：50.0\n"));
	}

	@Test
	public void pointsPulledAgainStopRefreshingOnAnErrorPage() {
		login();
		MypointActivity a = Robolectric.buildActivity(MypointActivity.class).setup().get();
		Fragment f = fragment(a, GetpointFragment.class);
		waitFor(() -> rows(rowsOf(f)) == 3);
		pullAnswered(list(f), "/shopapp/get_pointrecords.do", ERROR_PAGE);
		// An error page ends the refresh but keeps the three rows already shown.
		assertEquals(3, rows(rowsOf(f)));
	}

	@Test
	public void giftCardRecordsStopRefreshingOnAFailedAnswerAndEmptyOnOneWithoutTheList() {
		login();
		LingActivity records = Robolectric.buildActivity(LingActivity.class).setup().get();
		Fragment income = fragment(Robolectric.buildActivity(LingActivity2.class).setup().get(), GetbalanceFragment.class);
		// Both lists read /shopapp/gift_cards.do, so the same failing replies are tried on each.
		PullToRefreshListView[] lists = {(PullToRefreshListView) records.findViewById(R.id.lv_myfavor), list(income)};
		waitFor(() -> rows(lists[0].getRefreshableView()) == 2 && rows(lists[1].getRefreshableView()) == 2);
		for (PullToRefreshListView list : lists) {
			pullAnswered(list, "/shopapp/gift_cards.do", ERROR_PAGE);
			// Attached after the error-page pull, so only the reply without the list is counted.
			AtomicInteger told = answers(list.getRefreshableView());
			pullAnswered(list, "/shopapp/gift_cards.do", NO_LIST);
			waitFor(() -> rows(list.getRefreshableView()) == 0);
			// Exactly one change notice: the list is emptied once, not left stale or refreshed
			// twice.
			assertEquals("the emptied list told to its adapter", 1, told.get());
		}
	}

	@Test
	public void balanceTabsPickTheirPage() {
		login();
		LingActivity2 a = Robolectric.buildActivity(LingActivity2.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		click(a, R.id.tv_notuse);
		assertEquals(1, pager.getCurrentItem());
		ListView records = rowsOf(fragment(a, DeductbalanceFragment.class));
		waitFor(() -> rows(records) == 3);
		// income names its operation, spending its order
		assertEquals("领取礼品卡\n" + time("balanceRecords", 0) + "\n增加余额：￥ 100.0\n", texts(row(records, 0)));
		// Row 2 is the deduction: its order number stands where row 0 names its operation.
		assertEquals("订单号：20240003\n" + time("balanceRecords", 2) + "\n抵扣余额：￥ 20.0\n", texts(row(records, 2)));
		click(a, R.id.tv_hasused);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void myCommentsOpenTheirProduct() {
		login();
		MycommentActivity a = Robolectric.buildActivity(MycommentActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_comment)).getRefreshableView();
		waitFor(() -> rows(lv) == 1);
		assertEquals("女士针织开衫\n很暖和，颜色好看。\n", texts(row(lv, 0)));
		assertEquals(5f, ((RatingBar) row(lv, 0).findViewById(R.id.ratingBar1)).getRating(), 0);
		row(lv, 0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking a comment opens the product's detail with its Plist, p05.
		assertEquals("p05", ((Plist) detail.getParcelableExtra("plist")).getUuid());
	}

	@Test
	public void myCommentsPageAndSayWhenThereAreNone() {
		// a second comment, as commenting on order 20240004 leaves it
		server.db.getAsJsonArray("comments").add(JsonParser.parseString(
				"{productUuid:'p08',userNo:'" + PHONE + "',orderNo:'20240004',content:'好茶',pstar:4,lstar:5,createTime:'2024-01-01 10:00:00'}"));
		// One comment per page: pulling up adds the second, and pulling down reloads only the
		// first.
		server.db.getAsJsonObject("rules").addProperty("pageSize", 1);
		login();
		MycommentActivity a = Robolectric.buildActivity(MycommentActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_comment);
		ListView lv = list.getRefreshableView();
		waitFor(() -> rows(lv) == 1);
		pull(list, true);
		waitFor(() -> rows(lv) == 2);
		assertEquals("安溪铁观音\n好茶\n", texts(row(lv, 1)));
		pull(list, false);
		waitFor(() -> rows(lv) == 1);

		// a user who has commented on nothing is told so
		server.db.getAsJsonArray("users").add(JsonParser.parseString("{userNo:'13600000000',phone:'13600000000'}"));
		// SingleToken is given the token the stub server issues for the new phone before the
		// screen is built, so the screen asks for that user's comments.
		SingleToken.getInstance(server.login("13600000000"), "13600000000");
		MycommentActivity none = Robolectric.buildActivity(MycommentActivity.class).setup().get();
		waitToast("暂无评论数据");// not any toast: a late answer to an earlier screen may show one
		// With no comments the list stays empty besides the toast.
		assertEquals(0, rows(((PullToRefreshListView) none.findViewById(R.id.lv_comment)).getRefreshableView()));
	}
}
