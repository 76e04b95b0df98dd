/*
 * Combines Volley's string-response and error listeners so one callback object handles both
 * outcomes.
 */
package com.hzy.wjh.volley;

import com.android.volley.Response;

public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener{
}
