/*
 * Lets the user pay one order, passed in as a serialized CommonOrderBean, through one of three
 * channels: Alipay, WeChat Pay or the UnionPay plugin. Each choice disables its button, then posts
 * the session token, a timestamp and a DES-encrypted token-plus-timestamp string to the server,
 * and hands the reply to the matching SDK. Results come back on three paths: an Alipay message to
 * mHandler, a WeChat broadcast to PayResultReceiver registered in onCreate, and a UnionPay
 * activity result to onActivityResult. Failures and network errors make the button clickable
 * again, while a success either sets result code 3 and finishes or just finishes.
 */
package com.hzy.wjh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.AliPayPay;
import com.alipay.sdk.pay.PayResult;
import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.WXconstant;
import com.hzy.wjh.bean.alipaybean;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_plugin, tv_weixin, tv_zhifubao;
	private CommonOrderBean commonOrderBean;
	private String sign;
	private final String mMode = "00";
	private static final String TAG = "PayOrderActivity";
	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	private WXconstant wXconstant;
	private String prepayId;
	/**
	 * Created along with the activity, before onCreate runs, and used both to register the app id
	 * and to send the WeChat request.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI( this, null);
	PayReq req;
	Map<String,String> resultunifiedorder;
	/**
	 * Read from the "FromConfirmOrder" extra and 0 when absent; only the value 2 makes the back
	 * button open the order list before closing.
	 */
	private int fromConfirmOrder;
	/**
	 * Receives Constants.ACTION.WxpayResult broadcasts from onCreate onward; it is unregistered on
	 * back and after a UnionPay success.
	 */
	PayResultReceiver receiver = new PayResultReceiver();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonOrderBean = (CommonOrderBean) getIntent().getSerializableExtra("CommonOrderBean");
		fromConfirmOrder = getIntent().getIntExtra("FromConfirmOrder",0);
		setContentView(R.layout.activity_pay_order);
		msgApi.registerApp("YOUR_WX_APP_ID");
		req=new PayReq();
		initview();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION.WxpayResult);
		registerReceiver(receiver, intentFilter);
	}
	// 初始化view
	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
		tv_zhifubao.setOnClickListener(this);
		tv_weixin =  (TextView) findViewById(R.id.tv_weixin);
		tv_weixin.setOnClickListener(this);
		tv_plugin = (TextView) findViewById(R.id.tv_plugin);
		tv_plugin.setOnClickListener(this);
	}
	private void intent2OrderActivity(int i) {
		Intent intent = new Intent(this, OrderActivity.class);
		intent.putExtra("position", i);
		startActivityForResult(intent, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Opens OrderActivity on its first tab, request code 0, before this screen closes.
			if (fromConfirmOrder==2) {
				intent2OrderActivity(0);
			}
			unregisterReceiver(receiver);
			finish();
			break;
		case R.id.tv_zhifubao:
			// Each payment button is disabled here and re-enabled only on a network error or a
			// reported failure, so a second tap cannot start another payment for the same order.
			tv_zhifubao.setClickable(false);
			toalipay();
			break;
		case R.id.tv_plugin:
			tv_plugin.setClickable(false);
			PayOrder();
			break;
		case R.id.tv_weixin:
			tv_weixin.setClickable(false);
			getPrePayId();
			break;
		default:
			break;
			
		}
	}
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private void toalipay(){
		String token = SingleToken.getToken();
		// Without a stored token no request is sent.
		if (token==null||"".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String stamp = TimeUtil.timeStamp();
		
		params.put("token",  DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", stamp);
		// encyStr encrypts the token with this stamp appended, so its value changes with each
		// request time.
		params.put("encyStr",DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));
		HTTPUtils.post(this, "http://203.0.113.10:82/alipay/get_alipay.do", params, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				// The reply carries the partner, the seller and both RSA keys, all encrypted with
				// the same DES key; they are decrypted and written to AliPayPay's static fields,
				// which has to happen before pay runs below.
				alipaybean alipaybean = GsonUtils.parseJSON(response, alipaybean.class);
				String subject = "示例商城";
				String body = "示例";
				String partner = DesUtil.decrypt(alipaybean.getPartner(), SingleDESkey.getDESkey());
				String SELLER = DesUtil.decrypt(alipaybean.getSeller_email(), SingleDESkey.getDESkey());
				
				String RSA_PRIVATE = DesUtil.decrypt(alipaybean.getPrivate_key(), SingleDESkey.getDESkey());
				String RSA_PUBLIC = DesUtil.decrypt(alipaybean.getAli_public_key(), SingleDESkey.getDESkey());
				AliPayPay.PARTNER = partner;
				AliPayPay.SELLER = SELLER;
				AliPayPay.RSA_PRIVATE = RSA_PRIVATE;
				AliPayPay.RSA_PUBLIC = RSA_PUBLIC;
				// The amount and order number come from the order bean, and the payment outcome
				// comes back to mHandler as a message.
				AliPayPay.getInstance(PayOrderActivity.this).pay(subject, body, commonOrderBean.getRealPay()+"", commonOrderBean.getOrderNo(), mHandler);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				tv_zhifubao.setClickable(true);
			}
		});
	}
	//获取预支付id
	private void getPrePayId() {
		String token = SingleToken.getToken();
		if (token==null||"".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String stamp = TimeUtil.timeStamp();
		
		params.put("token",  DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", stamp);
		params.put("encyStr",DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));
		// Unlike the Alipay call, this request also sends the order number and amount, and the
		// reply supplies the prepay id and the encrypted signing key.
		params.put("orderNo", commonOrderBean.getOrderNo()+"");
		params.put("totalMoney", commonOrderBean.getRealPay()+"");
		HTTPUtils.post(this, "http://203.0.113.10:82/wxpay/getPrePayId.do", params, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				wXconstant = GsonUtils.parseJSON(response, WXconstant.class);
				// sendPayReq reads wXconstant, so it can run only after the response has been
				// parsed here.
				sendPayReq ();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				tv_weixin.setClickable(true);
			}
		});
	}
	
	//拼接参数并生成sign
	private String genAppSign(List<NameValuePair> params) {
		// Joins the pairs in list order as name=value&, appends key= and the key decrypted from
		// wXconstant, and returns the uppercase MD5 hex of that text; pairs appid=A and
		// timestamp=T with key K give the input appid=A&timestamp=T&key=K.
		StringBuilder sb = new StringBuilder();
		
	    for (int i = 0; i < params.size(); i++) {
	        sb.append(params.get(i).getName());
	        sb.append('=');
	        sb.append(params.get(i).getValue());
	        sb.append('&');
	    }
		sb.append("key=");
		String api_key = DesUtil.decrypt(wXconstant.getKey(), SingleDESkey.getDESkey());
		sb.append(api_key);
		String appSgnString = sb.toString();
		String appSign = MD5.getMessageDigest(appSgnString.getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}
	//给支付功能请求参数赋值
	private void sendPayReq () {
		req.appId	= "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = wXconstant.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr =wXconstant. getSign();
		req.timeStamp = TimeUtil.timeStamp();
		// genAppSign keeps the list order, so the pairs are added already sorted by name, with the
		// same values that go into req.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);
		msgApi.registerApp("YOUR_WX_APP_ID");
		// The outcome arrives later as a WxpayResult broadcast, handled by PayResultReceiver.
		msgApi.sendReq(req);
		
	}
	
	//生成随机串
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	
	
	/**
	 * Kept as a field so the dialog's button handler can still check the UnionPay result after
	 * onActivityResult has returned.
	 */
	private String payResultText;
	//银联支付
	private void PayOrder(){
		String token = SingleToken.getToken();
		if (token==null||"".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String stamp = TimeUtil.timeStamp();
		
		params.put("token",  DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", stamp);
		params.put("encyStr",DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));
		params.put("orderNo", commonOrderBean.getOrderNo()+"");
		params.put("orderMoney", commonOrderBean.getRealPay()+"");
		HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/pay_order.do", params, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				String TN = null;
				try {
					// The server's "id" field is the transaction number given to the plugin; if
					// the field is missing, TN stays null and the error dialog is shown.
					TN = new JSONObject(response).getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (TN != null && TN.length() != 0) {
					doStartUnionPayPlugin(PayOrderActivity.this,TN, mMode);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(PayOrderActivity.this);
					builder.setTitle("错误提示");
					builder.setMessage("网络连接失败,请重试!");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				// Re-enabled after every reply, whether the plugin started or the error dialog
				// appeared.
				tv_plugin.setClickable(true);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				tv_plugin.setClickable(true);
			}
		});
	}
	

	/**
	 * Starts the UnionPay plugin for transaction number tn in the given mode; its result returns
	 * through onActivityResult.
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Also receives the result of the OrderActivity started by intent2OrderActivity; that
		// activity finishes without data, so handling stops here.
		if (data == null) {
			return;
		}
		payResultText = data.getExtras().getString("pay_result");
		String msg = "";
		// Any text other than success, fail or cancel (case ignored) leaves msg empty, so the
		// dialog shows no message.
		if (payResultText.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (payResultText.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (payResultText.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only success closes this screen with result code 3; after fail or cancel the
				// user stays here to pick a channel again.
				if (payResultText.equalsIgnoreCase("success")) {
					unregisterReceiver(receiver);
					setResult(3);
					finish();
				}
			}
		});
		builder.create().show();
	}
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is parsed as the raw result string that the Alipay SDK hands back for
				// this payment.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Uses the same result code 3 as the UnionPay success path.
					setResult(3);
					finish();
				} else {
					tv_zhifubao.setClickable(true);
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows whatever value the check message carries in msg.obj.
				Toast.makeText(PayOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	public class PayResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//在这里处理返回的支付结果
			int errCode = intent.getIntExtra("errCode",-3);
			if(errCode==0) {
				ToastUtils.showToast(getApplicationContext(), "支付成功");
				finish();
			}
			if(errCode == -2) {
				ToastUtils.showToast(getApplicationContext(), "支付失败");
				tv_weixin.setClickable(true);
				
			}
		}
		
	}
}
