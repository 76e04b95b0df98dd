/*
 * Starts every screen with the extras its callers give, logged in where needed, and fails with a
 * list of each screen that is not resumed, is finishing, or shows no views. The open calls only
 * queue a login flag, a class and an intent in opens. The loop then starts each one with
 * Robolectric and collects faults, so one broken screen does not hide the rest.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hzy.wjh.activity.*;
import com.hzy.wjh.bean.Address;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Product;
import com.hzy.wjh.util.SingleToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest starts with the extras its callers give, logged in where they require it. */
public class ActivitiesTest extends ShopTest {
	/**
	 * Each entry is {Boolean loggedIn, activity class, Intent}.
	 */
	private final List<Object[]> opens = new ArrayList<>();

	@Test
	public void everyActivityStartsWithItsCallersExtras() {
		JsonObject user = user();
		JsonObject pro = server.db.getAsJsonObject("promotion");
		// Copies, so the properties added below do not change the shop's stored products.
		JsonObject p01 = product("p01").deepCopy(), p02 = product("p02").deepCopy();
		p02.addProperty("puuid", "p02");
		p02.addProperty("proUuid", "pro1");
		// Gives p02 the promotion's id and its first promotional price, so ProDetailActivity
		// receives a promotion product.
		p02.add("proPrice", pro.getAsJsonArray("products").get(0).getAsJsonObject().get("proPrice"));
		JsonObject order = user.getAsJsonArray("orders").get(0).getAsJsonObject();
		String startDate = pro.get("startDate").getAsString(), endDate = pro.get("endDate").getAsString();

		open(false, MainActivity.class).putExtra("curItem", 2);
		open(false, AboutWJHActivity.class);
		open(false, CityActivity.class);
		open(false, LoginActivity.class);
		open(false, GetpasswordActivity.class);
		open(false, RegisterActivity.class).putExtra("FROM_userfragment", 1);
		open(false, SettingActivity.class);
		open(false, SearchActivity.class).putExtra("qproductname", "T恤");
		open(false, SearchActivity.class).putExtra("typeUuid", "t11");
		open(false, NewArrivalActivity.class).putExtra("ptype", 1);
		open(false, ProlistActivity.class).putExtra("proUuid", "pro1").putExtra("startDate", startDate).putExtra("endDate", endDate);
		open(false, ProDetailActivity.class).putExtra("Prolist", bean(p02, Product.class)).putExtra("startDate", startDate).putExtra("endDate", endDate);
		open(false, DetailActivity.class).putExtra("plist", bean(p01, Plist.class));
		open(true, DetailActivity.class).putExtra("plist", bean(p01, Plist.class));
		open(true, CartActivity.class);
		open(true, ConfirmOrderActivity.class); // nothing starts it; it reads no extras
		open(true, ConfirmOrderActivity2.class);
		open(true, PayOrderActivity.class).putExtra("CommonOrderBean", new CommonOrderBean(order.get("orderNo").getAsString(), order.get("realPay").getAsDouble())).putExtra("FromConfirmOrder", 2);
		// One start for each order position from 0 to 4.
		for (int i = 0; i <= 4; i++) {
			open(true, OrderActivity.class).putExtra("position", i);
		}
		open(true, OrderDetailActivity.class).putExtra("orderNo", order.get("orderNo").getAsString());
		open(true, TuihuoActivity.class);
		open(true, RefundActivity.class);
		open(true, MineActivity.class);
		open(true, Upload_userImgActivity.class);
		open(true, BindnewPhoneActivity.class);
		open(true, UpdatepwdActivity.class);
		open(true, AddressManageActivity.class);
		open(true, AddressManageActivity.class).putExtra("IsFROMConfirmOrder", true);
		open(true, AddAddressActivity.class);
		open(true, AddAddressActivity.class).putExtra("address", bean(user.getAsJsonArray("addresses").get(0), Address.class));
		open(true, SelectAreaActivity.class);
		open(true, BillManageActivity.class).putExtra("IsFROMConfirmOrder", true);
		open(true, RedbagsActivity.class);
		open(true, RedbagsActivity.class).putExtra("IsFROMConfirmOrder", true);
		open(true, MyfavorActivity.class);
		open(true, MycommentActivity.class);
		open(true, MypointActivity.class);
		open(true, ZhuangshukaActivity.class);
		open(true, LingActivity.class);
		open(true, LingActivity2.class);

		// com.unionpay.uppay.PayActivity, a stand-in, finishes at once with "cancel" and shows nothing
		// wxapi.WXPayEntryActivity finishes at once, handing WeChat's answer on (PayOrderTest)

		List<String> faults = new ArrayList<>();
		for (Object[] o : opens) {
			Intent intent = (Intent) o[2];
			// Extras are part of the name, so repeated classes such as SearchActivity stay
			// distinct in the report.
			String name = intent.getComponent().getShortClassName() + intent.getExtras();
			try {
				int before = pending(); // requests of earlier tests that never got their answer
				// Clears the token before each start, so a login from the previous entry does not
				// carry into a logged-out one.
				SingleToken.setToken("");
				if ((Boolean) o[0]) {
					login();
				}
				@SuppressWarnings("unchecked")
				Activity a = Robolectric.buildActivity((Class<Activity>) o[1], intent).setup().get();
				Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a);
				// An empty content frame means the screen set no layout.
				int views = ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount();
				if (stage != Stage.RESUMED || a.isFinishing() || views == 0) {
					faults.add(name + ": " + stage + (a.isFinishing() ? " finishing, " : ", ") + views + " views");
				}
				waitFor(() -> pending() <= before); // the server's answers arrive too
			} catch (Throwable e) {
				faults.add(name + ": " + e);
				e.printStackTrace();
			}
		}
		// Comparing with the empty string prints every fault in the failure message.
		assertEquals("", String.join("\n", faults));
	}

	/**
	 * Returns the queued Intent so callers can chain putExtra; the extras land on the same object
	 * the loop later starts.
	 */
	private Intent open(boolean loggedIn, Class<? extends Activity> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		opens.add(new Object[] {loggedIn, cls, intent});
		return intent;
	}

	/**
	 * Builds the app's bean classes from stored JSON with Gson.
	 */
	private static <T> T bean(JsonElement json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
