/*
 * Signs the user in with a phone number, a password and a drawn check code. initview wires the
 * views and shows a first code, and the login button runs `onClick`, which checks the phone
 * format, then the typed code, then calls `login`. `login` DES-encrypts the phone and password
 * with the shared key from `SingleDESkey` and posts them. A successful reply's `id` is kept as the
 * token in `AccessTokenUtil` and `SingleToken` before the screen closes with result 0.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elrivex.check.CheckAction;
import org.elrivex.check.CheckGetUtil;
import org.elrivex.check.CheckView;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the code currently shown in the check view; `initCheckNum` replaces it and `onClick`
	 * compares the typed text against it, so both must see the same array.
	 */
	int checkNum[] = new int[4];
	CheckAction mCheckView;
	EditText mEditPass;
	private EditText phone,login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initview();
	}

	private void initview() {
		// 获取控件id
		mCheckView = (CheckView) findViewById(R.id.checkView);
		mEditPass = (EditText) findViewById(R.id.login_check);
		phone = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);

		((View) mCheckView).setOnClickListener(this);

		// Must run after `mCheckView` is assigned, because `initCheckNum` passes the new code to
		// that view.
		initCheckNum();// 产生验证码

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.tv_forgetpassword).setOnClickListener(this);
	}

	/**
	 * 验证输入的电话格式是否正确
	 */
	public boolean istruePhoneNum() {
		boolean istrue = false;
		// With `matches()` the whole input must be exactly eleven digits: "13800138000" passes,
		// while ten digits, a leading "+86" or an empty field fail and set the error on the phone
		// field.
		Pattern pattern = Pattern.compile("\\d{11}");
		String num = phone.getText().toString();
		Matcher matcher = pattern.matcher(num);
		if (num == null || "".equals(num) || !matcher.matches()) {
			istrue = false;
			phone.setError("请输入正确格式的电话号码");
			Toast.makeText(this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT).show();
		} else {

			istrue = true;
		}
		return istrue;
	}

	// 生成验证码
	private void initCheckNum() {

		// A fresh code replaces the old array each time, so a code rejected once can never be
		// accepted later.
		checkNum = CheckGetUtil.getCheckNum();
		mCheckView.setCheckNum(checkNum);
		mCheckView.invaliChenkNum();
	}

	/**
	   * 点击返回键  要做的动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the push-up animation; the method reports every key as
		// handled, back or not.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back:// 返回
			finish();
			break;

		case R.id.checkView:
			initCheckNum();
			break;
		case R.id.btn_login:// 登陆

			// The phone format is checked before the code, so a bad phone number shows its own
			// error and leaves the current code unchanged.
			String num = mEditPass.getText().toString();
			if (istruePhoneNum()) {
				if (CheckGetUtil.checkNum(num, checkNum)) {
					login();
				} else {
					Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
					// After a wrong code a new one is drawn, so the user must read and type the
					// new code.
					initCheckNum();
				}
			}

			break;
		case R.id.login_register:// 去注册
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			// Going to registration closes this screen, while "forgot password" keeps it on the
			// back stack.
			finish();
			break;
		case R.id.tv_forgetpassword:// 忘记密码
			Intent intent1 = new Intent(this, GetpasswordActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * 登陆
	 */
	private void login() {
		Map<String, String> params = new HashMap<String, String>();
		String phonenum = phone.getText().toString();
		String password = login_password.getText().toString();
		String deSkey = SingleDESkey.getDESkey();
		// Both values are encrypted with the same key; the phone field itself keeps the plain
		// number, which is read again on success.
		phonenum = DesUtil.encrypt(phonenum, deSkey);
		password = DesUtil.encrypt(password, deSkey);
		params.put("userNo", phonenum);
		params.put("password", password);
		HTTPUtils.post(LoginActivity.this, "http://203.0.113.10:82/shopapp/login.do", params,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast(getApplicationContext(),
								"网络连接错误！");
					}

					@Override
					public void onResponse(String response) {
						JSONObject jo;
						String Token = null;
						try {
							jo = new JSONObject(response);
							// `getString` and `getBoolean` throw if `msg`, `id` or `success` is
							// missing, so any such reply ends in the catch block's network-error
							// toast.
							String msg = jo.getString("msg");
							Token = jo.getString("id");
							boolean success = jo.getBoolean("success");
							// The server message is shown whether or not the login succeeded.
							if (msg != null&& !"".equals(msg)) {
								ToastUtils.showToast(getApplicationContext(),
										msg + "");
							}
							// Only a non-empty `id` together with `success` true counts as a
							// login; the token is then stored with the plain phone number, both
							// persistently and in the in-memory singleton, before result 0 goes
							// back to the caller.
							if (Token != null&& !"".equals(Token)&&success) {
								AccessTokenUtil.writeAccessToken(
										getApplicationContext(), Token,phone.getText().toString());
																
								SingleToken.getInstance(Token, phone.getText().toString());// 单例模式保存token
								setResult(0);
								finish();
							}
						} catch (JSONException e) {
							ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
							e.printStackTrace();
						}
					}
				});
	}

}
