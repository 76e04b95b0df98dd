/*
 * Changes the bound mobile number in two phases on one screen. First the user proves the current
 * number with an SMS code, then enters a new number and proves that the same way before the rebind
 * request is sent. The code button stores the server's code in checknum and starts a 120-second
 * countdown driven by the shared handler and num. The bind button compares the typed code to
 * checknum, and isOld chooses the phase. A successful rebind clears the access token and opens
 * LoginActivity; when that returns, this screen finishes with result code 3.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindnewPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phone;
	private EditText login_check;
	private static final int time = 120;
	private Button btn_check;
	private TextView top_title;
	int num = time;
	boolean isclickable = true;
	String checknum;
	private Button btn_bindphone;
	/**
	 * False while the current number is being checked, true once it passed and the screen asks for
	 * the new number.
	 */
	private boolean isOld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindnewphone);
		initview();
	}

	private void initview() {
		phone = (EditText) findViewById(R.id.login_name);
		login_check = (EditText) findViewById(R.id.login_check);
		findViewById(R.id.register_back).setOnClickListener(this);
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		btn_bindphone = (Button) findViewById(R.id.btn_bindphone);
		btn_bindphone.setOnClickListener(this);

	}

	/**
	 * matches() must cover the whole text, so only exactly 11 digits pass: "13800138000" passes,
	 * while a 10-digit entry sets the field error and shows a toast.
	 */
	public boolean istruePhoneNum() {
		boolean istrue = false; // 未验证，默认不通过，成功则改为true

		String reg = "\\d{11}";
		Pattern pattern = Pattern.compile(reg);
		String phonenum = phone.getText().toString();
		Matcher matcher = pattern.matcher(phonenum);

		if (phonenum != null && !"".equals(phonenum) && matcher.matches()) {
			istrue = true;
		} else {
			phone.setError("请输入正确格式的电话号码");
			Toast.makeText(this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT).show();
		}
		return istrue;
	}

	Handler handler = new Handler();

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.btn_check:

			if (istruePhoneNum()) {
				getphonecheckNum();

				btn_check.setClickable(false);
				btn_check.setEnabled(false);
				// Each tick shows the remaining seconds, decrements num and reschedules itself.
				// Starting at 120, the label runs from 120 down to 1, and the tick that finds num
				// at 0 re-enables the button and restores 120, about 121 seconds after the click.
				handler.postDelayed(new Runnable() {
					public void run() {
						if (num == 0) {

							num = time;
							btn_check.setClickable(true);
							btn_check.setEnabled(true);
							btn_check.setText("获取验证码");
						} else {
							handler.postDelayed(this, 1000);
							btn_check.setText((num) + "秒后重试");
							num--;
						}
					}
				}, 1000);
			}
			break;
		case R.id.btn_bindphone:
			if (!isOld) {// 验证手机号码
				// checknum is set only by the send-code response, so before a code arrives, or
				// after it is cleared, equals() against null is false and the check fails.
				if (login_check.getText().toString().equals(checknum)) {
					ToastUtils.showToast(getApplicationContext(), "手机验证成功!");
					isOld = true;

					top_title.setText("绑定手机");
					btn_bindphone.setText("确定绑定");
					phone.setHint("请输入11位新手机号码");
					login_check.setText("");
					phone.setText("");
					// Zeroing num makes the next pending tick unlock the code button at once, so a
					// code can be requested for the new number. Clearing checknum stops the old
					// number's code from passing the second phase.
					num = 0;
					checknum = null;
				} else {
					ToastUtils.showToast(getApplicationContext(), "手机验证错误!");
				}
			} else {//绑定手机
				if (login_check.getText().toString().equals(checknum)) {
					ToastUtils.showToast(getApplicationContext(), "手机验证成功!");
					isOld = true;
					btn_check.setText("验证成功");
					top_title.setText("绑定手机");
					btn_check.setClickable(true);
					btn_check.setEnabled(true);
					btn_check.setText("获取验证码");
					num = 0;

					bindphone();
				} else {
					ToastUtils.showToast(getApplicationContext(), "手机验证错误!");
				}

			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reached when LoginActivity returns after a rebind; result code 3 is reported whatever
		// login returned.
		setResult(3);
		finish();
	}

	/**
	 * Sends the DES-encrypted new number with token, stamp and encyStr. encyStr encrypts the token
	 * joined with the same timestamp sent as stamp. No request is made without a token.
	 */
	private void bindphone() {
		String token = SingleToken.getToken();
		String phonenum = phone.getText().toString();
		String DESkey = SingleDESkey.getDESkey();
		phonenum = DesUtil.encrypt(phonenum, DESkey);

		if (token == null || "".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();

		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token,
				SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);// 传入时间戳
		params.put("encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		params.put("newMobile", phonenum);// 传入手机号
		String url = "http://203.0.113.10:82/shopapp/rebind_mobile.do";// 确认修改
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				System.out.println(arg0);
			}

			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				try {
					JSONObject jo = new JSONObject(Response);
					boolean success = jo.getBoolean("success");
					String msg = jo.getString("msg");
					// getString throws JSONException for an absent key, so success, msg and id
					// must all be present for the toast and the login redirect to run.
					jo.getString("id");
					if (msg != null) {
						ToastUtils.showToast(getApplicationContext(), msg + "");
					}
					if (success) {
						AccessTokenUtil.clear(getApplicationContext());
						Intent intent = new Intent(BindnewPhoneActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, 3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 获取验证码接口
	 */
	private void getphonecheckNum() {
		String phonenum = phone.getText().toString();

		String DESkey = SingleDESkey.getDESkey();
		phonenum = DesUtil.encrypt(phonenum, DESkey);

		String url = "http://203.0.113.10:82/shopapp/sendMobileCode.do?mobile="
				+ phonenum;
		HTTPUtils.get(this, url, new VolleyListener() {
			private String msg;

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

			@Override
			public void onResponse(String Response) {
				try {
					JSONObject jo = new JSONObject(Response);
					msg = jo.getString("msg");
					// Both bind phases compare the typed code against this value; a failed request
					// leaves it unchanged.
					checknum = jo.getString("id");
					if (msg != null) {
						ToastUtils.showToast(getApplicationContext(), msg + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
