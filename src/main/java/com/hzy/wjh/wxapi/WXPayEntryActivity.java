/*
 * Started with WeChat's payment result. handleIntent delivers the result to onResp, which
 * broadcasts its errCode under Constants.ACTION.WxpayResult and finishes, so the activity never
 * stays on screen.
 */
package com.hzy.wjh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hzy.wjh.apiconnection.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，把结果广播给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(Constants.ACTION.WxpayResult);
		intent.putExtra("errCode", resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
