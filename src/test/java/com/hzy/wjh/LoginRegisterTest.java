/*
 * Drives LoginActivity, RegisterActivity and GetpasswordActivity against the stub server by typing
 * into fields, clicking and reading toasts. The success paths check that the token lands in both
 * SingleToken and AccessTokenUtil storage and that the server accepts it. The refusal paths check
 * the toast, that the screen stays open, and that no token or user record appears. The login
 * captcha is read from the CheckAction view's digits through shownCode, and the SMS code through
 * smsCode from what the stub sent.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hzy.wjh.activity.GetpasswordActivity;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.activity.RegisterActivity;
import com.hzy.wjh.apiconnection.UrlInterface;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleToken;

import java.time.Duration;

import org.elrivex.check.CheckAction;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginRegisterTest extends AccountScreens {
	/**
	 * This number is not in the seeded data, and the refusal test asserts it has no user until
	 * registration succeeds.
	 */
	private static final String NEW = "13912345678";

	private static CheckAction checkView(LoginActivity a) {
		return (CheckAction) a.findViewById(R.id.checkView);
	}

	@Test
	public void logInSavesTheTokenAndCloses() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_name, PHONE);
		type(a, R.id.login_password, "123456");
		type(a, R.id.login_check, shownCode(a));
		click(a, R.id.btn_login);
		waitFor(a::isFinishing);
		assertEquals("登录成功", toast());
		String token = SingleToken.getToken();
		// The same token must appear both in memory and in saved storage, and the server must
		// accept it.
		assertEquals(token, AccessTokenUtil.readAccessToken(a));
		assertEquals(PHONE, AccessTokenUtil.readAccessPhone(a));
		assertEquals(PHONE, SingleToken.getPhone());
		assertTrue(tokenWorks(token));
	}

	@Test
	public void loginRefusesBadNumberWrongCodeWrongPasswordAndUnknownUser() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[] first = checkView(a).getCheckNum();
		click(a, R.id.checkView);
		// assertNotSame compares identity only, so this shows that a click gives the view a new
		// digit array, not that the digits changed.
		assertNotSame(first, checkView(a).getCheckNum());

		// Ten digits are refused on the device, and the name field gets an error set.
		type(a, R.id.login_name, "1380000000");
		type(a, R.id.login_password, "123456");
		type(a, R.id.login_check, shownCode(a));
		click(a, R.id.btn_login);
		assertEquals("请输入正确格式的电话号码", toast());
		assertNotNull(((EditText) a.findViewById(R.id.login_name)).getError());

		type(a, R.id.login_name, PHONE);
		int[] shown = checkView(a).getCheckNum();
		// Adding one to the first digit modulo 10 always gives a wrong code, for example 9 becomes
		// 0, while the other digits stay right.
		type(a, R.id.login_check, ((shown[0] + 1) % 10) + shownCode(a).substring(1));
		click(a, R.id.btn_login);
		assertEquals("验证码错误", toast());
		// A wrong code redraws the captcha, so every later attempt reads it again.
		assertNotSame(shown, checkView(a).getCheckNum());

		type(a, R.id.login_password, "654321");
		type(a, R.id.login_check, shownCode(a));
		click(a, R.id.btn_login);
		waitToast("密码错误");
		type(a, R.id.login_name, "13900000000");
		type(a, R.id.login_password, "123456");
		type(a, R.id.login_check, shownCode(a));
		click(a, R.id.btn_login);
		waitToast("该用户不存在");
		assertFalse(a.isFinishing());
		// After all the refusals, both the in-memory token and the saved token stay empty.
		assertEquals("", SingleToken.getToken());
		assertEquals("", AccessTokenUtil.readAccessToken(a));

		click(a, R.id.tv_forgetpassword);
		assertEquals(GetpasswordActivity.class.getName(), started(a));
		click(a, R.id.login_register);
		assertEquals(RegisterActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() {
		// The registration picture URL is pointed at the stub so the picture can load.
		UrlInterface.appRegPic = server.url() + server.db.getAsJsonObject("shop").get("appRegPic").getAsString();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("FROM_userfragment", 1)).setup().get();
		ImageView pic = (ImageView) a.findViewById(R.id.iv_register);
		waitFor(() -> pic.getDrawable() != null);

		type(a, R.id.login_name, NEW);
		click(a, R.id.btn_check);
		waitToast("验证码已发送");
		Button check = (Button) a.findViewById(R.id.btn_check);
		assertFalse(check.isEnabled());
		// idleFor advances the main looper's clock. After one second the button shows the
		// countdown, and after 120 more it is enabled again with its original label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("120秒后重试", check.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals("获取验证码", check.getText().toString());
		assertTrue(check.isEnabled());

		type(a, R.id.login_check, smsCode(NEW));
		type(a, R.id.login_password, "abc123");
		type(a, R.id.check_password, "abc123");
		click(a, R.id.btn_bindphone);
		waitFor(a::isFinishing);
		assertEquals("注册成功", toast());
		assertEquals("abc123", user(NEW).get("password").getAsString());
		assertEquals(NEW, SingleToken.getPhone());
		assertEquals(SingleToken.getToken(), AccessTokenUtil.readAccessToken(a));
		assertTrue(tokenWorks(SingleToken.getToken()));
	}

	@Test
	public void registerRefusesBadNumberWrongCodeBadPasswordsAndATakenNumber() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.login_name, "1391234567");
		click(a, R.id.btn_check);
		assertEquals("请输入正确格式的电话号码", toast());
		assertTrue(a.findViewById(R.id.btn_check).isEnabled());

		type(a, R.id.login_name, NEW);
		// A code typed before any was requested must be refused.
		type(a, R.id.login_check, "****");// no code asked for yet
		type(a, R.id.login_password, "abc123");
		type(a, R.id.check_password, "abc123");
		click(a, R.id.btn_bindphone);
		assertEquals("验证码错误", toast());
		click(a, R.id.btn_check);
		waitToast("验证码已发送");
		String code = smsCode(NEW);
		// This picks a code sure to differ from the one that was sent.
		type(a, R.id.login_check, code.equals("1234") ? "4321" : "1234");
		type(a, R.id.login_password, "abc123");
		type(a, R.id.check_password, "abc123");
		click(a, R.id.btn_bindphone);
		assertEquals("验证码错误", toast());
		type(a, R.id.login_check, code);
		type(a, R.id.check_password, "abc124");
		click(a, R.id.btn_bindphone);
		assertEquals("两次输入不一致", toast());
		type(a, R.id.login_password, "abc");
		type(a, R.id.check_password, "abc");
		click(a, R.id.btn_bindphone);
		assertEquals("请输入6-16位字母数字的密码", toast());
		// No refused attempt created the user.
		assertNull(user(NEW));

		type(a, R.id.login_name, PHONE);
		type(a, R.id.login_password, "abc123");
		type(a, R.id.check_password, "abc123");
		click(a, R.id.btn_bindphone);
		waitToast("该手机号已注册");
		assertFalse(a.isFinishing());
		// Registering a taken number leaves that user's password as it was.
		assertEquals("123456", user(PHONE).get("password").getAsString());

		click(a, R.id.register_back);
		assertEquals(LoginActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgotPasswordTextsThePassword() {
		GetpasswordActivity a = Robolectric.buildActivity(GetpasswordActivity.class).setup().get();
		type(a, R.id.login_name, PHONE);
		click(a, R.id.btn_sure);
		waitFor(a::isFinishing);
		assertEquals("请注意查收密码", toast());
		assertTrue(sms(PHONE).contains("123456"));
	}

	@Test
	public void forgotPasswordRefusesBadAndUnknownNumbers() {
		GetpasswordActivity a = Robolectric.buildActivity(GetpasswordActivity.class).setup().get();
		type(a, R.id.login_name, "138000000001");
		click(a, R.id.btn_sure);
		assertEquals("请输入正确格式的电话号码", toast());
		type(a, R.id.login_name, NEW);
		click(a, R.id.btn_sure);
		waitToast("该手机号未注册");
		assertFalse(a.isFinishing());
		assertNull(sms(NEW));
	}
}
