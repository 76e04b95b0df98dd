/*
 * Keeps the session token and phone in static fields that are read across the app. getInstance
 * with a non-null token overwrites both, even when the phone is null. With a null token it changes
 * nothing and returns the previous instance.
 */
package com.hzy.wjh.util;

public class SingleToken {
	private static SingleToken instance = null;
	private static String Token = null;
	private static String phone = null;

	private SingleToken(String mToken, String mphone) {
		Token = mToken;
		phone = mphone;

	}

	public static SingleToken getInstance(String Token, String phone) {
		if (Token != null) {
			instance = new SingleToken(Token, phone);
		}
		return instance;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String phone) {
		SingleToken.phone = phone;
	}

	public static String getToken() {
		return Token;
	}

	public static void setToken(String Token) {
		SingleToken.Token = Token;
	}

}
