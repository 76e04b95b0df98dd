package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.util.SingleDESkey;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTest {

	@Test
	public void startShowsTheHomePage() {
		Constants.Hasdingwei = false;
		SingleDESkey.setDESkey(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView city = (TextView) activity.findViewById(R.id.tv_city);
		waitFor(() -> "福建省".equals(city.getText().toString()) && texts(activity.getWindow().getDecorView()).contains("男装"));
		assertEquals(server.desKey, SingleDESkey.getDESkey());
		System.out.println(texts(activity.getWindow().getDecorView()));
	}
}
