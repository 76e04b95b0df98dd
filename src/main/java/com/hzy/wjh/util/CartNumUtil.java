/*
 * Fetches how many kinds of goods are in the logged-in user's cart and shows the number in a badge
 * TextView. With no token held, the badge is hidden and no request is sent. Otherwise the token is
 * DES-encrypted with a timestamp signature and posted. The reply's success flag and count then
 * decide what the badge shows.
 */
package com.hzy.wjh.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//获取购物车商品种类
public class CartNumUtil {
	public static void GetcartNum(final Context context,final TextView tv) {
		final String Token = SingleToken.getToken();
		if (Token != null && !"".equals(Token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(Token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			// The signature encrypts the token and the timestamp joined together, which ties the
			// request to that stamp.
			params.put("encyStr", DesUtil.encrypt(Token + timeStamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(context, "http://203.0.113.10:82/shopapp/carts_num.do", params, new VolleyListener() {
				@Override
				public void onResponse(String Response) {
					JSONObject jo;
					try {
						jo = new JSONObject(Response);
						boolean success = jo.getBoolean("success");
						int count = jo.getInt("count");
						if(!success || count<=0){
							//请求失败或购物车为空
							tv.setText("");
							tv.setVisibility(View.GONE);
						}else{
						//更新数量
							tv.setText(count+"");
							tv.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						// A malformed reply leaves the badge unchanged.
						e.printStackTrace();
					}

				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
				
				}
			});
		} else {
			//未登录
			tv.setVisibility(View.GONE);
		}
	}

}
