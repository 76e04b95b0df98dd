package com.hzy.wjh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	public void stopShop() {
		server.stop();
	}

	/** Logs the seeded user in, as the login screen leaves it. */
	protected void login() {
		SingleToken.getInstance(server.login(PHONE), PHONE);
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
}
