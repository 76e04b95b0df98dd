/*
 * Tracks whether a user is logged in from the token in SingleToken and routes navigation, sending
 * callers to the login screen instead of their target when no token is held. The flag and token
 * are static and shared, current only as of the last ReadLoginState call.
 */
package com.hzy.wjh.loginstatus;

import android.content.Context;
import android.content.Intent;

import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.util.SingleToken;

/**
 * 
 * 登录状态的处理
 * 
 * 
 */
public class LoginStateHandler {
	private static boolean isLogin = false;
	public static String mAccessToken;
	private static final LoginStateHandler mInstance = new LoginStateHandler();
	
	public static boolean LoginState(){
		return isLogin;
		
	}
	// 读取登录信息
		public static void ReadLoginState() {
			mAccessToken = SingleToken.getToken();
			if ((mAccessToken == null) || "".equals(mAccessToken)) {
				isLogin = false;
			} else {
				isLogin = true;
			}
		}
		
		public static void startAct2(Context context,Class<?> clz){
			// Re-reads the token first so a login or logout since the last check is seen.
			ReadLoginState();
			if(isLogin){
				startAct(context,clz);
			}else{
				startLogin(context);
			}
		}

		/**登录验证
		 * @param context
		 */
		public static void startLogin(Context context){
			startAct(context,LoginActivity.class);
		}


		public static void startAct(Context context,Class<?> clz) {
			Intent intent = new Intent(context, clz);
			context.startActivity(intent);
		}

		public boolean isLogin() {
			return isLogin;
		}

		public static LoginStateHandler getInstance() {
			return mInstance;
		}

		private LoginStateHandler() {
		}

}
