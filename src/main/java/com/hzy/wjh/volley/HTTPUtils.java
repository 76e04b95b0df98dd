/*
 * Sends GET and POST requests through one lazily created Volley queue and hands UTF-8 response
 * bodies to a VolleyListener, which serves as both the success and the error listener. Every URL
 * first passes through server, which redirects all calls to another host when the wjh.server
 * system property is set.
 */
package com.hzy.wjh.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HTTPUtils {
	private static RequestQueue mQueue;

	public static void get(Context context, String url, VolleyListener listener) {
		getQueue(context).add(new Utf8Request(Request.Method.GET, server(url), null, listener));
	}

	public static void post(Context context, String url, Map<String, String> params, VolleyListener listener) {
		getQueue(context).add(new Utf8Request(Request.Method.POST, server(url), params, listener));
	}

	/**
	 * synchronized, so two first calls cannot create two queues; the application context keeps the
	 * queue from holding an activity.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}

	// 系统属性wjh.server设置时，替换url的协议、主机和端口
	private static String server(String url) {
		String server = System.getProperty("wjh.server");
		if (server == null || "".equals(server)) {
			return url;
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return pathStart < 0 ? server : server + url.substring(pathStart);
	}

	private static class Utf8Request extends StringRequest {
		private Map<String, String> params;

		Utf8Request(int method, String url, Map<String, String> params, VolleyListener listener) {
			super(method, url, listener, listener);
			this.params = params;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			// GET requests carry null here, so they send no form body.
			return params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			try {
				// Decodes as UTF-8 whatever charset the headers name; the catch falls back to the
				// platform charset.
				return Response.success(new String(response.data, "UTF-8"),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.success(new String(response.data),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		}
	}
}
