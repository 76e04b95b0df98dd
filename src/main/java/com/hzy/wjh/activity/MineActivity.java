/*
 * Shows the signed-in user's profile and opens the screens that edit it. `getdata` posts the
 * DES-encrypted token, a timestamp and an encrypted token+timestamp string, parses the reply with
 * Gson into `Minedata`, and fills the name, phone and avatar views. Every edit row starts its
 * screen for a result with request code 1. On return the profile is fetched again, and result code
 * 3 is passed on to this screen's caller as result 2.
 */
package com.hzy.wjh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Mine;
import com.hzy.wjh.bean.Minedata;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 * 
 */
public class MineActivity extends Activity implements View.OnClickListener {

	private TextView username;
	private TextView tv_tel;
	private ImageView mime_img;
	/**
	 * Last profile received; each reply that carries data replaces it.
	 */
	private Mine data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		initview();
		getdata();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload runs after any child screen returns, whatever its result code, so edits made
		// there show up here.
		getdata();
		if(resultCode == 3){
			setResult(2);
		}

	}

	private void getdata() {
		String token = SingleToken.getToken();
		// Without a token no request is sent and the views keep their layout defaults.
		if(token != null){
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();// 获取时间戳
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			// The check string is the token followed by the timestamp, for example token "abc" and
			// stamp "1700" encrypt "abc1700"; the stamp is also sent in clear.
			params.put("encyStr",DesUtil.encrypt("" + token + timeStamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(MineActivity.this, "http://203.0.113.10:82/shopapp/get_members.do", params,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							// A body that is not JSON gives a toast; a Volley error shows nothing.
							if(!JsonUtil.IsJson(response)){
								ToastUtils.showToast(MineActivity.this, "网络连接错误！");
								
							}else{
								Minedata minedata = GsonUtils.parseJSON(response, Minedata.class);
								
								data = minedata.getData();
								// A reply without data leaves whatever the views showed before.
								if(data == null){
									return;
								}
								// The string concatenation shows a null user number as "null",
								// whereas a null phone is skipped and the old phone text stays.
								username.setText(""+data.getUserNo());
								String phone = data.getPhone();
								UILUtils.displayImage(data.getUserImg(), mime_img);
								if(phone != null){
									tv_tel.setText(""+phone);
								}
							}
						}
					});
		}
	}

	private void initview() {
		findViewById(R.id.mine_back).setOnClickListener(this);
		findViewById(R.id.address_ll).setOnClickListener(this);
		findViewById(R.id.phone_ll).setOnClickListener(this);
		findViewById(R.id.pwd_ll).setOnClickListener(this);
		findViewById(R.id.Img_linear).setOnClickListener(this);
		username = (TextView) findViewById(R.id.username);
		mime_img = (ImageView) findViewById(R.id.mime_img);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_back:// 返回
			finish();
			break;
		case R.id.Img_linear:// 上传照片
			intent2activity(Upload_userImgActivity.class);
			break;
		case R.id.phone_ll:// 更换绑定的手机
			intent2activity(BindnewPhoneActivity.class);

			break;
		case R.id.address_ll:// 我的地址
			intent2activity(AddressManageActivity.class);
			break;
		case R.id.pwd_ll:// 修改密码
			intent2activity(UpdatepwdActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Every child screen uses request code 1, so `onActivityResult` handles them all the same way.
	 */
	private void intent2activity(Class class1) {
		Intent intent = new Intent(MineActivity.this,class1);
		startActivityForResult(intent, 1);
	}

}
