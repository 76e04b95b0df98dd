/*
 * Holds the DES key for request encryption in a static field. getInstance stores its argument only
 * while no key is set, and setDESkey overwrites it at any time.
 */
package com.hzy.wjh.util;

public class SingleDESkey {
	private static SingleDESkey instance = null;
	private static String DESkey = null;

	private SingleDESkey(String desKey) {
		DESkey = desKey;

	}

	public static SingleDESkey getInstance(String desKey) {
		if (DESkey == null) {
			instance = new SingleDESkey(desKey);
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
