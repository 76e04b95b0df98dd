/*
 * Parses JSON into the given class with a new Gson on each call, and logs malformed input and
 * returns null for it, so callers must check for null.
 */
package com.hzy.wjh.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
	public static <T> T parseJSON(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
