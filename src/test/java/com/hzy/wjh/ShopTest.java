package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.volley.HTTPUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopServer;

/** Runs each test against a fresh shop server stub, with the app's static state as a user's earlier steps leave it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected static final String PHONE = "13800000000";
	protected ShopServer server;

	@Before
	public void startShop() throws Exception {
		server = ShopServer.start(0);
		System.setProperty("wjh.server", server.url());
		SingleDESkey.setDESkey(server.desKey);
		SingleToken.setToken(""); // as the start leaves a user who is not logged in
		SingleToken.setPhone(null);
		Constants.Hasdingwei = true;
		Singlecity.getInstance(new SendList(null, "350000", "福建省", null));
	}

	@After
	public void stopShop() throws InterruptedException {
		// the answers still on their way reach their screens now, not in the next test
		long end = System.currentTimeMillis() + 3000;
		while (pending() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.stop();
	}

	// the requests in the queue not yet answered on the main thread
	protected static int pending() {
		try {
			Field f = HTTPUtils.class.getDeclaredField("mQueue");
			f.setAccessible(true);
			RequestQueue q = (RequestQueue) f.get(null);
			int[] n = {0};
			if (q != null) {
				q.cancelAll(r -> {
					n[0]++;
					return false; // counts, cancels none
				});
			}
			return n[0];
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs the seeded user in, as the login screen leaves it. */
	protected void login() {
		SingleToken.getInstance(server.login(PHONE), PHONE);
	}

	/** Logs the seeded user in and saves the login, as the login screen leaves it. */
	protected void loginSaved() {
		login();
		AccessTokenUtil.writeAccessToken(RuntimeEnvironment.getApplication(), SingleToken.getToken(), PHONE);
	}

	/** The seeded user's record in the server's state. */
	protected JsonObject user() {
		return server.db.getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/** The seeded user's order with this number, as the server holds it. */
	protected JsonObject order(String orderNo) {
		return find(user().getAsJsonArray("orders"), "orderNo", orderNo);
	}

	/** The seeded user's cart row of this product, or null. */
	protected JsonObject cartRow(String puuid) {
		return find(user().getAsJsonArray("carts"), "puuid", puuid);
	}

	/** The shop's product with this uuid. */
	protected JsonObject product(String uuid) {
		return find(server.db.getAsJsonArray("products"), "uuid", uuid);
	}

	// read under the server's lock, as it may be answering a request
	private JsonObject find(Iterable<JsonElement> rows, String key, String value) {
		synchronized (server) {
			for (JsonElement e : rows) {
				if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (at most ten seconds). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the visible views under root, one per line. */
	protected static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/** The texts of the activity's visible views, one per line. */
	protected static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The class name of the activity the activity started last. */
	protected static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Waits for the activity to start another and gives its intent. */
	protected static Intent waitForStart(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity its caller started, with the caller's intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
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

	/** The row view at this position of a list on screen. */
	protected static View row(ListView lv, int position) {
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** A user's pull: the list swiped to its start (up = false) or its end (up = true), then a finger dragged from there and let go. */
	protected static void pull(PullToRefreshBase<?> ptr, boolean up) {
		int direction = up ? 1 : -1;
		if (ptr.getRefreshableView() instanceof AbsListView) {
			AbsListView lv = (AbsListView) ptr.getRefreshableView();
			waitFor(() -> {
				lv.scrollListBy(direction * lv.getHeight());
				return !lv.canScrollList(direction);
			});
		}
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(ptr, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 30; i++) {// 20 pixels a move
			touch(ptr, t, MotionEvent.ACTION_MOVE, x, y - direction * 20 * i);
		}
		touch(ptr, t, MotionEvent.ACTION_UP, x, y - direction * 600);
		assertTrue("pulled", ptr.isRefreshing());
	}

	private static void touch(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The time this many milliseconds from now, as the shop writes its dates. */
	protected static String time(long fromNow) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNow));
	}
}
