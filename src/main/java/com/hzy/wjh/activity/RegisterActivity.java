/*
 * Lets a user sign up with a phone number, a verification code and a password. Tapping the code
 * button checks the phone format, asks the server to send a code, and starts a 120-second
 * countdown that keeps the button disabled; the server's reply stores the expected code in
 * checknum. Tapping the bind button checks both password fields, compares the typed code with
 * checknum, then posts the encrypted phone and password. On success the returned token is saved
 * and the activity closes. The Handler, num and checknum are shared between the click handling and
 * the network callbacks.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.apiconnection.UrlInterface;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_register;
	private EditText phone,check_password,login_password,login_check;
	/**
	 * Comes from the FROM_userfragment extra and is 0 when that extra is absent; only 0 makes the
	 * back button open LoginActivity before finishing.
	 */
	private int IntFrom;//页面位置
	private Button btn_check;
	private static final int time=120;
	// 获取验证码倒计时
	Handler handler = new Handler();
	/**
	 * Seconds left in the countdown; reset to time once it reaches 0 so the next request starts
	 * again from 120.
	 */
	int num =time;
	/**
	 * Expected code taken from the "id" field of the send-code reply; it stays null until that
	 * reply arrives.
	 */
	String checknum;
	boolean isclickable=true;//验证码按钮可点击
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntFrom=getIntent().getIntExtra("FROM_userfragment", 0);
		setContentView(R.layout.activity_register);
		initview();
	}
	private void initview() {
		iv_register = (ImageView) findViewById(R.id.iv_register);
		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		//图片排版
		Display display = windowMgr.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// The banner is as wide as the screen with height width*7/16 in integer math, e.g. 1080 px
		// wide gives 7560/16 = 472 px high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth*7/16);   
		iv_register.setLayoutParams(params); 
		// 显示图片
		if (UrlInterface.appRegPic != null && !"".equals(UrlInterface.appRegPic)) {
			UILUtils.displayImage(UrlInterface.appRegPic, iv_register);
		}
		phone=(EditText) findViewById(R.id.login_name);
		check_password=(EditText) findViewById(R.id.check_password);
		login_password=(EditText) findViewById(R.id.login_password);
		login_check=(EditText) findViewById(R.id.login_check);
		findViewById(R.id.register_back).setOnClickListener(this);
		btn_check=(Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		findViewById(R.id.btn_bindphone).setOnClickListener(this);//绑定
	}
	
	/**
	 * 判断手机号码格式
	 */
	public boolean istruePhoneNum(){
		boolean flage=false;
		Pattern p = Pattern.compile("\\d{11}");
		String mobiles=phone.getText().toString();
		Matcher m = p.matcher(mobiles);
    	// matches() needs the whole text to be exactly 11 digits, so a 10-digit number or one with
    	// a leading "+" fails and marks the field with an error.
    	if(mobiles!=null&&!"".equals(mobiles)&&m.matches()){
    		flage=true;
    	}else{
    		phone.setError("请输入正确格式的电话号码");
    		Toast.makeText(this, "请输入正确格式的电话号码", Toast.LENGTH_SHORT).show();
    	}
		return flage;
	}
	/**
	 * 判断密码
	 */
	public boolean istruepassword(){
		boolean flage=false;
		// Letters and digits only, 6 to 16 characters; the password is checked first and the
		// confirmation field only after it passes.
		Pattern p = Pattern.compile("[0-9a-zA-Z]{6,16}");
		String password=login_password.getText().toString();
		String check=check_password.getText().toString();
    	Matcher m = p.matcher(password);
    	if(password!=null&&!"".equals(password)&&m.matches()){
    		m = p.matcher(check);
        	// The confirmation must match the pattern and equal the password, otherwise the
        	// mismatch message goes on the confirmation field.
        	if(check!=null&&!"".equals(check)&&m.matches()&&check.equals(password)){
        		flage=true;
        	}else{
        		Toast.makeText(this, "两次输入不一致", Toast.LENGTH_SHORT).show();
        		check_password.setError("两次输入不一致");
        	}
    	}else{
    		Toast.makeText(this, "请输入6-16位字母数字的密码", Toast.LENGTH_SHORT).show();
    		login_password.setError("请输入6-16位字母数字的密码");
    	}
		return flage;
	} 

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.register_back:
			if (IntFrom == 0) {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.btn_check:
			if(istruePhoneNum()){
				getphonecheckNum();
				// Both calls are made so the button neither takes taps nor looks active while the
				// countdown runs.
				btn_check.setClickable(false);
				btn_check.setEnabled(false);
				handler.postDelayed(new Runnable() {  
		            @Override  
		            public void run() {  
		            	// The first run comes 1 s after the tap and shows 120; each later run
		            	// shows num and then decrements it, so the label counts 120 down to 1 and
		            	// the run that finds 0 re-enables the button without posting again.
		            	if (num==0) {	
		            		num=time;
		            		btn_check.setClickable(true);
			            	btn_check.setEnabled(true);
			            	btn_check.setText("获取验证码");
						}else{
							handler.postDelayed(this, 1000); 
			            	btn_check.setText(num+"秒后重试");
			            	num--;
						}
		            }  
		        }, 1000); 
			}
			break;
		case R.id.btn_bindphone:
			register();
		default:
			break;
		}
	}
	
	/**
	 * 注册
	 */
	private void register() {
		if(istruepassword()){//验证密码
			// Before a code has been requested checknum is null, so equals() is false and the
			// error toast appears without any request.
			if(!login_check.getText().toString().equals(checknum)){
				ToastUtils.showToast(getApplicationContext(), "验证码错误");
			}else{
				Map<String, String> params = new HashMap<String, String>();
				String phonenum=phone.getText().toString();
				String password=login_password.getText().toString();
				// The phone and the password are encrypted with the same key from SingleDESkey
				// before being sent.
				String deSkey =SingleDESkey.getDESkey();
				String enphonenum= DesUtil.encrypt(phonenum, deSkey);
				String enpassword=DesUtil.encrypt(password, deSkey);
				params.put("userNo",enphonenum);
				params.put("password",enpassword);
				HTTPUtils.post(this, "http://203.0.113.1:82/shopapp/register.do", params, new VolleyListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error);
						ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
					}
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject jo=new JSONObject(response);
							// All three keys are read before anything is shown, so a reply missing
							// any of them goes straight to the catch block.
							boolean success=jo.getBoolean("success");
							String msg=jo.getString("msg");
							String Token=jo.getString("id");
							if(msg!=null){
								ToastUtils.showToast(getApplicationContext(), msg+"");
							}
							// The token and phone number go both to AccessTokenUtil storage and to
							// SingleToken before the activity closes.
							if(success==true){
								AccessTokenUtil.writeAccessToken(getApplicationContext(), Token,phone.getText().toString());
								SingleToken.getInstance(Token, phone.getText().toString());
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
	}

	/**
	 * 获取验证码
	 */
	private void getphonecheckNum() {
		String phoneNum=phone.getText().toString();
		String deSkey = SingleDESkey.getDESkey();
		String enphoneNum= DesUtil.encrypt(phoneNum, deSkey);
		// The phone number is encrypted with DesUtil before being placed in the query string.
		String url = "http://203.0.113.1:82/shopapp/sendMobileCode.do?mobile="+enphoneNum;
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jo=new JSONObject(response);
					String msg=jo.getString("msg");
					// Kept for register(), which compares the user's typed code against this
					// value.
					checknum = jo.getString("id");
					if(msg!=null){
						ToastUtils.showToast(getApplicationContext(), msg+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
