/*
 * Checks the user tab of MainActivity and the screens it opens: login with its result handed back,
 * the counts then shown, daily sign-in points, logout, the settings and about lists, and the
 * login-gate helpers. Robolectric records a started activity without running it, so each test
 * reads the next started intent from the shadow and builds that activity from it. Where the caller
 * awaits a result, the test passes it back with receiveResult.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hzy.wjh.activity.AboutWJHActivity;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.activity.MineActivity;
import com.hzy.wjh.activity.OrderActivity;
import com.hzy.wjh.activity.SettingActivity;
import com.hzy.wjh.loginstatus.LoginStateHandler;
import com.hzy.wjh.loginstatus.UnLoginUtils;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleToken;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserTabTest extends AccountScreens {

	private static MainActivity userTab() {
		// The curItem extra of 3 opens MainActivity on the user tab these tests inspect.
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("curItem", 3)).setup().get();
	}

	@Test
	public void userTabOffersLoginThenShowsTheCountsAndOpensTheEntries() {
		MainActivity a = userTab();
		// Before login the tab shows the login and bind buttons and hides logout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_bindphone).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_esc).getVisibility());

		click(a, R.id.btn_login);
		Intent toLogin = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.login_name, PHONE);
		type(login, R.id.login_password, "123456");
		// The check code is read off the login screen and typed in, as a user would.
		type(login, R.id.login_check, shownCode(login));
		click(login, R.id.btn_login);
		// The login screen finishes once the server accepts the login, so the looper is idled
		// until then.
		waitFor(login::isFinishing);
		// The result goes back to the main activity as the system would deliver it on return; the
		// tab's counts appear only after this.
		shadowOf(a).receiveResult(toLogin, shadowOf(login).getResultCode(), null);

		// The counts come from a request, so the test waits for the 1200 points before reading the
		// other fields.
		waitFor(() -> "1200".equals(text(a, R.id.tv_vantagesNum)));
		assertEquals("1", text(a, R.id.tv_commentNum));
		assertEquals("2", text(a, R.id.tv_favorNum));
		assertEquals("2", text(a, R.id.tv_BonusNum));
		assertEquals("130.0", text(a, R.id.tv_useblace));
		assertEquals(PHONE, text(a, R.id.tv_phone));
		for (int id : new int[] { R.id.tv_fukuan, R.id.tv_fahuo, R.id.tv_shouhuo, R.id.tv_pingjia, R.id.tv_tuihuo, R.id.tv_tuikuan }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
			assertEquals("1", text(a, id));
		}
		assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_esc).getVisibility());

		click(a, R.id.linear_unsend);
		Intent orders = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		// The not-yet-sent entry opens the orders screen on page 2.
		assertEquals(2, orders.getIntExtra("position", -1));
		click(a, R.id.tv_Myaccount);
		assertEquals(MineActivity.class.getName(), started(a));
	}

	@Test
	public void signInOnceADayAddsPoints() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Not logged in, the sign-in button only opens the login screen.
		click(a, R.id.top_view_sign);
		assertEquals(LoginActivity.class.getName(), started(a));

		loginSaved();
		click(a, R.id.top_view_sign);
		waitToast("签到成功，获得10积分");
		// One sign-in adds 10 points, so 1200 becomes 1210; the second sign-in the same day adds
		// none, leaving five point records.
		assertEquals(1210, user(PHONE).get("point").getAsInt());
		click(a, R.id.top_view_sign);
		waitToast("今天已经签到过了");
		assertEquals(1210, user(PHONE).get("point").getAsInt());
		assertEquals(5, user(PHONE).getAsJsonArray("pointRecords").size());
	}

	@Test
	public void logoutEndsTheTokenAndClearsTheSavedLogin() {
		loginSaved();
		String token = SingleToken.getToken();
		MainActivity a = userTab();
		waitFor(() -> "1200".equals(text(a, R.id.tv_vantagesNum)));
		click(a, R.id.btn_esc);
		// The old token is polled until the server rejects it, showing logout's request has
		// reached the server.
		waitFor(() -> !tokenWorks(token));
		assertEquals("", SingleToken.getToken());
		assertEquals("", AccessTokenUtil.readAccessToken(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_esc).getVisibility());
		// After logout the points reset to 0, the order badges hide, and favorites sends the user
		// to login.
		assertEquals("0", text(a, R.id.tv_vantagesNum));
		assertEquals(View.GONE, a.findViewById(R.id.tv_fukuan).getVisibility());
		click(a, R.id.relative_myfavor);
		assertEquals(LoginActivity.class.getName(), started(a));
	}

	@Test
	public void settingsListAboutVersionAndServicePhone() {
		MainActivity tab = userTab();
		click(tab, R.id.tv_setting);
		Intent toSetting = shadowOf(tab).getNextStartedActivity();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_setting);
		// The settings list has three rows, each shown as a title and a ">" arrow.
		assertEquals("关于示例商城\n>\n版本检测\n>\n客服电话：4000-123-456\n>\n", texts(lv));
		// Row 1 checks the version, row 2 dials the service number, and row 0 opens the about
		// screen.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertEquals("当前为最新版本", toast());
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-123-456", dial.getData().toString());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent toAbout = shadowOf(a).getNextStartedActivity();
		assertEquals(AboutWJHActivity.class.getName(), toAbout.getComponent().getClassName());

		AboutWJHActivity about = Robolectric.buildActivity(AboutWJHActivity.class, toAbout).setup().get();
		String shown = texts(about.findViewById(R.id.lv_aboutWJH));
		String[] subtitle = about.getResources().getStringArray(R.array.about_wjh_subtitle);
		String[] content = about.getResources().getStringArray(R.array.about_wjh_content);
		// The about list starts with the first two subtitle and content pairs from the string
		// arrays.
		assertTrue(shown.startsWith(subtitle[0] + "\n" + content[0] + "\n" + subtitle[1] + "\n" + content[1] + "\n"));
		click(about, R.id.btn_back);
		assertTrue(about.isFinishing());
		click(a, R.id.setting_back);
		// Leaving settings hands RESULT_CANCELED back to the tab, which stays logged out.
		shadowOf(tab).receiveResult(toSetting, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, tab.findViewById(R.id.btn_esc).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void loginGateOpensTheScreenOnlyWhenLoggedIn() {
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Both gate helpers send a logged-out user to login and open the target once logged in.
		// Each check pops the intent it reads, so the final null proves only these four starts
		// happened.
		LoginStateHandler.startAct2(a, MineActivity.class);
		assertEquals(LoginActivity.class.getName(), started(a));
		UnLoginUtils.startAct2(a, MineActivity.class);
		assertEquals(LoginActivity.class.getName(), started(a));
		login();
		LoginStateHandler.startAct2(a, MineActivity.class);
		assertEquals(MineActivity.class.getName(), started(a));
		UnLoginUtils.startAct2(a, MineActivity.class);
		assertEquals(MineActivity.class.getName(), started(a));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
