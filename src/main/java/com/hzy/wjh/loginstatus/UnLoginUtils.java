/*
 * Forwards to LoginStateHandler, opening the given activity when logged in and the login screen
 * otherwise.
 */
package com.hzy.wjh.loginstatus;

import android.content.Context;

public class UnLoginUtils {
	/**未登录处理
	 * 
	 * @param context
	 */
	public static void startAct2(Context context, Class<?> clz) {

		LoginStateHandler.getInstance();
		LoginStateHandler.startAct2(context, clz);

	}
	
}
