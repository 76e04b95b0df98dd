/*
 * Reports whether a string parses as a JSON object, so a JSON array or any other text gives false.
 */
package com.hzy.wjh.util;

import org.json.JSONException;
import org.json.JSONObject;

//判断Json是否合法字符串
public class JsonUtil {
	public static boolean IsJson(String Response) {
		boolean b = true;
		try {
			new JSONObject(Response);
		} catch (JSONException e) {
			b = false;
			e.printStackTrace();
		}
		return b;
	}

}
