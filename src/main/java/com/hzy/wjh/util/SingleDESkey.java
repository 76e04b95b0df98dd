package com.hzy.wjh.util;

public class SingleDESkey {
	private static SingleDESkey instance = null;
	private static String DESkey = null;

	private SingleDESkey(String Token) {
		DESkey = Token;

	}

	public static SingleDESkey getInstance(String Token) {
		if (DESkey == null) {
			instance = new SingleDESkey(Token);
		}
		return instance;
	}

	public static String getDESkey() {
		return DESkey;
	}

	public static void setDESkey(String dESkey) {
		DESkey = dESkey;
	}

}
