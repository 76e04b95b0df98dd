/*
 * Changes the signed-in user's password. Tapping confirm runs istruepassword on the new and
 * repeated password. Only if that passes does changepwd DES-encrypt both the old and the new
 * password with the SingleDESkey key. It then posts them with the encrypted token, a timestamp and
 * an encrypted token-plus-timestamp string, and shows the server's "msg" field as a toast.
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

public class UpdatepwdActivity extends BaseActivity implements android.view.View.OnClickListener {
private EditText Old_password,New_password,check_password,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		initview();
	}

	private void initview() {
		Old_password = (EditText) findViewById(R.id.login_old);
		New_password = (EditText) findViewById(R.id.login_newpassword);
		check_password = (EditText) findViewById(R.id.check_password);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		
	}
	/**
	 * Applies the same rule as the password check: the whole text must be 6 to 16 ASCII letters or
	 * digits; on failure it sets an error on the field and shows a toast.
	 */
	public boolean istruePhoneNum(){
	    Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,16}");
	   String phoneNum =phone.getText().toString();
	   Matcher matcher = pattern.matcher(phoneNum);
      if(phoneNum!=null && !"".equals(phoneNum) && matcher.matches()){
	    	return true;
	    }else {
	    	phone.setError("请输入6-16位字母数字的密码");
				Toast.makeText(UpdatepwdActivity.this,"请输入6-16位字母数字的密码", Toast.LENGTH_SHORT).show();
	    }
	   
		return false;
	}
	
	public boolean istruepassword(){
		   // matches() needs the whole string to fit, so "abc12" (5 characters) and "abc_123"
		   // fail, while "abc123" passes.
		   Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,16}");
		   String password =New_password.getText().toString();
		   String confirm_password = check_password.getText().toString();
		   Matcher matcher = pattern.matcher(password);

	    if(password!=null && !"".equals(password) && matcher.matches()){
	    	matcher = pattern.matcher(confirm_password);
	    	// The repeat must itself pass the pattern and equal the new password exactly; either
	    	// failure shows the mismatch message.
	    	if (confirm_password!=null && !"".equals(confirm_password) && matcher.matches()&&confirm_password.equals(password)) 
	    	{
	    		 return true;	
			}else{
				Toast.makeText(UpdatepwdActivity.this,"两次输入不一致", Toast.LENGTH_SHORT).show();
				check_password.setError("两次输入不一致");
			}
	    	
	    }else {
				// Shown when the new password is empty or breaks the pattern; the repeat is not
				// checked in that case.
				Toast.makeText(UpdatepwdActivity.this,"请输入6-16位字母数字的密码", Toast.LENGTH_SHORT).show();
				New_password.setError("请输入6-16位字母数字的密码");
	    }
	   
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			changepwd();
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	private void changepwd() {
		if(istruepassword()){
			// The request is sent only when a non-empty token is held; otherwise the tap does
			// nothing after validation passes.
			String token = SingleToken.getToken();
			String  Newpassword = New_password.getText().toString();
			String  Oldpassword = Old_password.getText().toString();
			String deSkey = SingleDESkey.getDESkey();
			String newPassDES = DesUtil.encrypt(Newpassword, deSkey);
			String oldPassDES = DesUtil.encrypt(Oldpassword, deSkey);
			if(token!=null && !("".equals(token))){
				Map<String, String> params = new HashMap<String, String>();
				String timeStamp =TimeUtil.timeStamp();
				params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
				params.put("stamp",timeStamp);
				// encyStr ties the token to this timestamp and is encrypted with the same key as
				// the token.
				params.put("encyStr",DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
				params.put("oldPass", oldPassDES);
				params.put("newPass",newPassDES);
				HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/mod_pass.do",params,new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only printed, and the user sees no toast.
						System.out.println(error);
					}

					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject object = new JSONObject(response);
							// getString throws JSONException when "msg" is absent, so that case
							// ends in the catch and shows no toast.
							String msg = object.getString("msg");
							if (msg != null ) {
								ToastUtils.showToast(getApplicationContext(), msg+"");
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}

				});
			}
		}
		
	}
}
