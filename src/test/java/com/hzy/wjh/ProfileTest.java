/*
 * Drives password change, phone rebinding and the personal page with its avatar upload under
 * Robolectric against the stub shop server, checking toasts and the stored user record. Rebinding
 * is two rounds on one screen. First the current phone is verified with a texted code; then the
 * title and button change, and the same verify step binds a new number. After that the saved login
 * is cleared and the login screen is started. The avatar test builds a PNG in memory and returns
 * it as the picker's result. It then reads the uploaded file back from the server and checks its
 * size.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.hzy.wjh.activity.BindnewPhoneActivity;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.activity.MineActivity;
import com.hzy.wjh.activity.UpdatepwdActivity;
import com.hzy.wjh.activity.Upload_userImgActivity;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.SingleToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AccountScreens {
	/**
	 * NEW is a number other than the logged-in PHONE, so binding it succeeds, while binding PHONE
	 * again is refused as taken.
	 */
	private static final String NEW = "13911119999";

	private void changePassword(UpdatepwdActivity a, String old, String pass, String again) {
		type(a, R.id.login_old, old);
		type(a, R.id.login_newpassword, pass);
		type(a, R.id.check_password, again);
		click(a, R.id.btn_sure);
	}

	@Test
	public void changePasswordSetsTheNewOne() {
		login();
		UpdatepwdActivity a = Robolectric.buildActivity(UpdatepwdActivity.class).setup().get();
		// 123456 is the stored password, as the refusal test shows, and abc1234 has seven letters
		// and digits.
		changePassword(a, "123456", "abc1234", "abc1234");
		waitToast("密码修改成功");
		assertEquals("abc1234", user(PHONE).get("password").getAsString());
	}

	@Test
	public void changePasswordRefusesMismatchedOrBadNewOnesAndAWrongOldOne() {
		login();
		UpdatepwdActivity a = Robolectric.buildActivity(UpdatepwdActivity.class).setup().get();
		// Mismatched and too-short passwords are asserted without waiting, as their toasts come at
		// once. A wrong old password needs the server's answer, so it uses waitToast.
		changePassword(a, "123456", "abc1234", "abc1235");
		assertEquals("两次输入不一致", toast());
		changePassword(a, "123456", "abc", "abc");
		assertEquals("请输入6-16位字母数字的密码", toast());
		changePassword(a, "654321", "abc1234", "abc1234");
		waitToast("原密码错误");
		assertEquals("123456", user(PHONE).get("password").getAsString());
	}

	// asks for a code for the phone typed and types the one texted
	private void verify(BindnewPhoneActivity a, String phone) {
		type(a, R.id.login_name, phone);
		click(a, R.id.btn_check);
		// The wait covers both the code reaching the stub and the toast, so smsCode has a code to
		// read.
		waitFor(() -> sms(phone) != null && "验证码已发送".equals(toast()));
		type(a, R.id.login_check, smsCode(phone));
		click(a, R.id.btn_bindphone);
	}

	@Test
	public void bindNewPhoneChangesThePhoneAndClearsTheSavedLogin() {
		// A saved login is needed so the test can see it cleared to an empty token after the
		// rebind.
		loginSaved();
		BindnewPhoneActivity a = Robolectric.buildActivity(BindnewPhoneActivity.class).setup().get();
		verify(a, PHONE);
		assertEquals("手机验证成功!", toast());
		assertEquals("绑定手机", text(a, R.id.top_title));
		assertEquals("确定绑定", text(a, R.id.btn_bindphone));
		// The main looper is advanced a second before checking that btn_check is usable again for
		// the second round.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.findViewById(R.id.btn_check).isEnabled());

		verify(a, NEW);
		Intent login = waitForStart(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("手机号更换成功，请重新登录", toast());
		assertEquals(NEW, user().get("phone").getAsString());
		assertEquals("", AccessTokenUtil.readAccessToken(a));

		// Backing out of the login screen makes the bind screen finish with result code 3.
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertEquals(3, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void bindNewPhoneRefusesAWrongCodeAndATakenNumber() {
		loginSaved();
		BindnewPhoneActivity a = Robolectric.buildActivity(BindnewPhoneActivity.class).setup().get();
		type(a, R.id.login_check, "****");// no code asked for yet
		click(a, R.id.btn_bindphone);
		assertEquals("手机验证错误!", toast());
		// Ten digits are refused locally with a format toast.
		type(a, R.id.login_name, "1380000000");
		click(a, R.id.btn_check);
		assertEquals("请输入正确格式的电话号码", toast());
		type(a, R.id.login_name, PHONE);
		click(a, R.id.btn_check);
		waitToast("验证码已发送");
		String code = smsCode(PHONE);
		// The typed code is certain to differ from the one texted.
		type(a, R.id.login_check, code.equals("1234") ? "4321" : "1234");
		click(a, R.id.btn_bindphone);
		assertEquals("手机验证错误!", toast());
		assertEquals("验证原手机", text(a, R.id.top_title));

		type(a, R.id.login_check, code);
		click(a, R.id.btn_bindphone);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		type(a, R.id.login_name, NEW);
		type(a, R.id.login_check, "****");// the old phone's code is spent, no new one asked for
		click(a, R.id.btn_bindphone);
		assertEquals("手机验证错误!", toast());
		// PHONE is bound to this user already, so the second round is refused. No login is
		// started, and the phone and token are kept.
		verify(a, PHONE);
		waitToast("该手机号已被绑定");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(PHONE, user(PHONE).get("phone").getAsString());
		assertFalse(AccessTokenUtil.readAccessToken(a).isEmpty());
	}

	private static int shownWidth(ImageView iv) {
		// -1 stands for no bitmap yet, so waits on a width keep polling until an image is shown.
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void personalInformationStaysUpWhenTheShopRefusesTheToken() {
		// The shop refuses this token. The screen settles with no pending requests, leaves the
		// name empty and stays open.
		SingleToken.getInstance("expired", PHONE);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		waitFor(() -> pending() == 0);
		assertEquals("", text(mine, R.id.username));
		assertFalse(mine.isFinishing());
	}

	@Test
	public void personalInformationShowsTheMemberAndTheUploadedAvatar() throws Exception {
		login();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		ImageView avatar = (ImageView) mine.findViewById(R.id.mime_img);
		// Before the upload, the avatar is shown with a width of 120.
		waitFor(() -> PHONE.equals(text(mine, R.id.username)) && shownWidth(avatar) == 120);
		assertEquals(PHONE, text(mine, R.id.tv_tel));

		click(mine, R.id.Img_linear);
		Intent toUpload = shadowOf(mine).getNextStartedActivity();
		Upload_userImgActivity up = Robolectric.buildActivity(Upload_userImgActivity.class, toUpload).setup().get();
		click(up, R.id.btn_check);
		Intent pick = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		// Registering the Uri lets the upload screen read the PNG bytes through its content
		// resolver.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		click(up, R.id.btn_sure);
		waitFor(up::isFinishing);
		assertEquals("头像上传成功", toast());
		assertEquals(3, shadowOf(up).getResultCode());
		String userImg = user(PHONE).get("userImg").getAsString();
		// The stored userImg is a path on the stub server, so the served file is read back to
		// check it is the 64 × 48 image.
		BufferedImage served = ImageIO.read(new URL(server.url() + userImg));
		assertEquals(64, served.getWidth());
		assertEquals(48, served.getHeight());

		// Handing result 3 back to the personal page reloads the avatar to width 64 and sets that
		// page's own result to 2.
		shadowOf(mine).receiveResult(toUpload, 3, null);
		waitFor(() -> shownWidth(avatar) == 64);
		assertEquals(2, shadowOf(mine).getResultCode());
	}
}
