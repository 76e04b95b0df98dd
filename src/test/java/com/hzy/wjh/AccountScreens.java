package com.hzy.wjh;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hzy.wjh.util.DesUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.elrivex.check.CheckAction;
import org.json.JSONObject;

/** What the account tests share: the login screen's code, the shop's users, text messages and tokens. */
abstract class AccountScreens extends ShopTest {

	/** The four digits the login screen's picture shows. */
	static String shownCode(Activity login) {
		StringBuilder sb = new StringBuilder();
		for (int d : ((CheckAction) login.findViewById(R.id.checkView)).getCheckNum()) {
			sb.append(d);
		}
		return sb.toString();
	}

	/** The shop's user with this phone, or null. */
	JsonObject user(String phone) {
		for (JsonElement e : server.db.getAsJsonArray("users")) {
			if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The last text message the shop sent to this phone (read under the server's lock, as it may be sending one). */
	String sms(String phone) {
		String text = null;
		synchronized (server) {
			if (server.db.has("sms")) {
				for (JsonElement e : server.db.getAsJsonArray("sms")) {
					if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) {
						text = e.getAsJsonObject().get("text").getAsString();
					}
				}
			}
		}
		return text;
	}

	/** The code in the last text message to this phone. */
	String smsCode(String phone) {
		return sms(phone).replaceAll("\\D", "");
	}

	/** Whether the shop takes this token as a login (its account.do answers). */
	boolean tokenWorks(String token) {
		try {
			String stamp = String.valueOf(System.currentTimeMillis() / 1000);
			String body = "token=" + DesUtil.encrypt(token, server.desKey) + "&stamp=" + stamp + "&encyStr="
					+ DesUtil.encrypt(token + stamp, server.desKey);
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/shopapp/account.do").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBoolean("success");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
