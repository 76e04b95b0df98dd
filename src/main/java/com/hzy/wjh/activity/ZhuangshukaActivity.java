/*
 * Loads one card's number, face value and balance when the screen is created and shows them in
 * three text views. The request carries the encrypted token, a stamp, and an encrypted
 * token-plus-stamp string. It runs only when a non-empty token is present; otherwise the fields
 * keep their layout text. Two rows open child screens for a result, and a result code 3 from
 * either is passed up before this screen closes.
 */
package com.hzy.wjh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属礼品卡：卡号、面值、余额，及领取记录、余额收支入口
 */
public class ZhuangshukaActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_kahao, tv_giftCardMoney, tv_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuangshuka);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.linear_lingqujilu).setOnClickListener(this);
		findViewById(R.id.linear_balance).setOnClickListener(this);
		tv_kahao = (TextView) findViewById(R.id.tv_kahao);
		tv_giftCardMoney = (TextView) findViewById(R.id.tv_giftCardMoney);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		getdata();
	}

	private void getdata() {
		String token = SingleToken.getToken();
		// Both a null and an empty token skip the request, so no progress dialog appears either.
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
			HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/gift_card_val.do", params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					disMissDialog();
					ToastUtils.showToast(ZhuangshukaActivity.this, "网络连接错误！");
				}

				@Override
				public void onResponse(String response) {
					disMissDialog();
					if (!JsonUtil.IsJson(response)) {
						ToastUtils.showToast(ZhuangshukaActivity.this, "网络连接错误！");
						return;
					}
					try {
						JSONObject jo = new JSONObject(response);
						JSONObject data = jo.optJSONObject("data");
						// A false or missing success flag, or a missing data object, shows the
						// server msg and leaves the fields unchanged.
						if (!jo.optBoolean("success") || data == null) {
							ToastUtils.showToast(ZhuangshukaActivity.this, jo.optString("msg"));
							return;
						}
						// getString throws when a key is absent, and fields set before that key
						// keep their new text; for example, a missing balance still leaves the
						// card number and face value shown.
						tv_kahao.setText("卡号：" + data.getString("cardNo"));
						tv_giftCardMoney.setText("面值：￥" + data.getString("giftCardMoney"));
						tv_balance.setText("余额：￥" + data.getString("balance"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both children are started with request code 0, so only the result code decides.
		if (resultCode == 3) {
			setResult(3);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.linear_lingqujilu:// 领取记录
			startActivityForResult(new Intent(this, LingActivity.class), 0);
			break;
		case R.id.linear_balance:// 余额收支
			startActivityForResult(new Intent(this, LingActivity2.class), 0);
			break;
		default:
			break;
		}
	}
}
