/*
 * Requests a forgotten password by phone number. The Sure button validates the entered number,
 * DES-encrypts it with the shared key and sends it as the userNo query parameter of a GET request.
 * If the JSON reply has success true, it shows a notice and closes; otherwise it shows the
 * server's msg.
 */
package com.hzy.wjh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetpasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpassword);
		initview();
	}
	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		phone=(EditText)findViewById(R.id.login_name);
	}
	public boolean istruePhoneNum() {
		// Exactly eleven digits. matches() tests the whole string, so ten digits or a number with
		// spaces or a leading "+" fails.
		String regex = "\\d{11}";
		Pattern p = Pattern.compile(regex);
		String mobiles=phone.getText().toString();
		Matcher m = p.matcher(mobiles);
	
		boolean istrue = mobiles != null && !"".equals(mobiles) && m.matches();
		// On failure the method marks the field and shows a toast itself, so callers only act on
		// the boolean.
		if(!istrue){
			phone.setError("请输入正确格式的电话号码");
			Toast.makeText(this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT).show();
		}
		return istrue;
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_sure:
			getpwd();
			break;
		default:
			break;
		}
	}
	private void getpwd() {
		if(istruePhoneNum()){
			String phonenum=phone.getText().toString();
			String deSkey=SingleDESkey.getDESkey();
			// The encrypted value is appended to the URL as is.
			final String enphonenum=DesUtil.encrypt(phonenum, deSkey);
			String url="http://203.0.113.10:82/shopapp/getPassByPhone.do?userNo="+enphonenum;
			HTTPUtils.get(this,url, new VolleyListener() {
			    
			    	@Override
					public void onErrorResponse(VolleyError error) {
					}
			    	@Override
					public void onResponse(String response) {
						System.out.println(response);
						// A non-JSON reply, or one missing success or msg, ends in the catch and
						// leaves the screen open with no message.
						try {
							JSONObject jo = new JSONObject(response);
							boolean success= jo.getBoolean("success");
							String msg=jo.getString("msg");
							if (success) {
								ToastUtils.showToast(GetpasswordActivity.this, "请注意查收密码");
								finish();
							} else {
								ToastUtils.showToast(getApplicationContext(), msg+ "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			    }
			});
		}
	}
}
