/*
 * Saves the login token and phone number in one SharedPreferences file, and an integer
 * cancel-order setting in another, and reads them back. Each write is committed synchronously.
 * Reads fall back to an empty string or 0 when nothing was stored. Every method does nothing, or
 * returns null or 0, when given a null context.
 */
package com.hzy.wjh.util;

import android.content.Context;
import android.content.SharedPreferences;

//用来验证登录的token
public class AccessTokenUtil {

  private static final String PREFERENCES_NAME = "com_Wangjihui_android";
  private static final String KEY_ACCESS_TOKEN = "access_token";
  private static final String Phone = "access_phone";
  private static final String CACELDAY = "access_phone";
  private static final String PREFERENCES_CANCELDAY = "com_Wangjihui_CANCELDAY";


  public static void writeAccessToken(Context context, String accessToken, String phone) {

    // A null token is not stored, so any earlier token stays in place; a null phone is still
    // written.
    if (context == null || accessToken == null) {
      return;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_APPEND);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(KEY_ACCESS_TOKEN, accessToken);

    editor.putString(Phone, phone);

    editor.commit();
  }

  /**
   * 存储取消订单时间
   * 
   * @param context
   * @param Cacelday
   */
  public static void writeCacelday(Context context, int Cacelday) {

    // Zero is skipped, and it is also the value readCacelday returns when nothing was stored.
    if (context == null || Cacelday == 0) {
      return;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_CANCELDAY,
        Context.MODE_APPEND);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(CACELDAY, Cacelday);
    editor.commit();
  }

  /**
   * 读取取消订单时间
   * 
   */
  public static int readCacelday(Context context) {

    if (context == null) {
      return 0;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_CANCELDAY,
        Context.MODE_APPEND);
    return prefs.getInt(CACELDAY, 0);
  }

  public static String readAccessToken(Context context) {
    if (context == null) {
      return null;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_APPEND);
    // Gives an empty string rather than null when no token was saved, so callers need to test for
    // both.
    return prefs.getString(KEY_ACCESS_TOKEN, "");
  }

  public static String readAccessPhone(Context context) {
    if (context == null) {
      return null;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_APPEND);
    return prefs.getString(Phone, "");
  }

  public static void clear(Context context) {
    if (context == null) {
      return;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_APPEND);
    SharedPreferences.Editor editor = prefs.edit();
    // Removes every key in the token file, token and phone alike; the cancel-day file is left as
    // it is.
    editor.clear();
    editor.commit();
  }

}
