/*
 * Exercises the checkout screens ConfirmOrderActivity2 and ConfirmOrderActivity against the stub
 * server's seeded user, cart and products. Each test logs in, opens the screen and waits for its
 * item count. It then ticks points, balance or red-packet options, feeds picker results back
 * through the shadow activity and submits. The assertions check both the amounts the screen shows
 * and what the server holds afterwards, which is read through order() and user(): the saved order,
 * the user's points and balance, the red packets and the cart rows. Picker results are built by
 * parsing the server's own JSON rows into the app's beans, in the form the picker screens return.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hzy.wjh.activity.AddressManageActivity;
import com.hzy.wjh.activity.BillManageActivity;
import com.hzy.wjh.activity.ConfirmOrderActivity;
import com.hzy.wjh.activity.ConfirmOrderActivity2;
import com.hzy.wjh.activity.OrderActivity;
import com.hzy.wjh.activity.PayOrderActivity;
import com.hzy.wjh.activity.RedbagsActivity;
import com.hzy.wjh.bean.Address;
import com.hzy.wjh.bean.BillBean;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.Redlist;
import com.hzy.wjh.util.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConfirmOrderTest extends ShopTest {

	@Test
	public void checkoutWithARedPacketSavesTheOrderAndOpensPayment() {
		ConfirmOrderActivity2 a = confirm();
		// The seeded cart gives two of one product for 158.0 with freight 0. With no active
		// promotion, no discount row appears.
		String shown = screen(a);
		for (String s : new String[] { "收货人：张三", "电话：13800000000", "收货地址：福建省福州市鼓楼区五四路100号", "男士纯棉T恤",
				"购买数量：2", "共2件商品", "订单金额\n￥ 158.0", "运费\n￥ 0.0", "应付金额\n￥ 158.0", "可使用积分：1200",
				"可使用余额：￥130.0", "实付款:￥158.0", "工作日、双休日与节假日均可送货" }) {
			assertTrue(s, shown.contains(s));
		}
		assertFalse(shown.contains("优惠"));

		click(a, R.id.tv_changeaddre);
		Intent picker = picked(a, AddressManageActivity.class);
		// The second argument of receiveResult is the result code the address picker returns. The
		// shadow pairs the result with the request code of the intent the screen started.
		shadowOf(a).receiveResult(picker, 1, new Intent().putExtra("address", bean(user().getAsJsonArray("addresses"), 1, Address.class)));
		// radio1 asks for an invoice, which is why a bill is picked next. The refusal test shows
		// that submitting with radio1 and no bill is rejected.
		click(a, R.id.radio1);
		click(a, R.id.tv_changebill);
		picker = picked(a, BillManageActivity.class);
		shadowOf(a).receiveResult(picker, 2, new Intent().putExtra("BillBean", bean(user().getAsJsonArray("bills"), 1, BillBean.class)));
		// Red packet 0 takes 10.0 off, so 158.0 - 10.0 = 148.0 to pay.
		pickRedPacket(a, 0);
		type(a, R.id.et_leaveWord, "下午送");
		shown = screen(a);
		for (String s : new String[] { "收货人：李四", "电话：0592-5555666", "公司发票", "开票单位:示例科技有限公司", "-￥10.0", "实付款:￥148.0" }) {
			assertTrue(s, shown.contains(s));
		}

		click(a, R.id.btn_sure);
		// Saving the order is asynchronous, so the test waits for the screen to start the next
		// activity.
		Intent pay = waitForStart(a);
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The value 2 marks the payment screen as opened from this second checkout screen.
		assertEquals(2, pay.getIntExtra("FromConfirmOrder", 0));
		CommonOrderBean bean = (CommonOrderBean) pay.getSerializableExtra("CommonOrderBean");
		assertEquals("20240014", bean.getOrderNo());
		assertEquals(148.0, bean.getRealPay(), 0);
		assertTrue(a.isFinishing());

		JsonObject order = order("20240014");
		// An order left for payment is saved with status -1. The full-pay test expects 0 when
		// points and balance cover everything.
		assertEquals(-1, order.get("orderStatus").getAsInt());
		assertEquals("a2", order.get("receiveUuid").getAsString());
		assertEquals("b2", order.get("billUuid").getAsString());
		assertEquals("下午送", order.get("userLeaveWord").getAsString());
		assertEquals("rb1", order.get("redBagUuid").getAsString());
		assertEquals(10.0, order.get("predeductMoney").getAsDouble(), 0);
		assertEquals("p01", order.getAsJsonArray("products").get(0).getAsJsonObject().get("productUuid").getAsString());
		// The red packet is tied to the new order number, and only the cart row that was not
		// ordered, p08, remains.
		assertEquals("20240014", user().getAsJsonArray("redBags").get(0).getAsJsonObject().get("orderNo").getAsString());
		assertEquals(1, user().getAsJsonArray("carts").size());
		assertEquals("p08", user().getAsJsonArray("carts").get(0).getAsJsonObject().get("puuid").getAsString());
	}

	@Test
	public void untickingTheBalanceKeepsTheRedPacket() {
		ConfirmOrderActivity2 a = confirm();
		pickRedPacket(a, 0);
		// Ticking and then unticking the balance must not drop the red packet's deduction from the
		// total.
		click(a, R.id.cb_Lipinka);
		click(a, R.id.cb_Lipinka);
		assertTrue(screen(a).contains("实付款:￥148.0"));
		click(a, R.id.btn_sure);
		waitForStart(a);
		assertEquals("rb1", order("20240014").get("redBagUuid").getAsString());
		assertEquals(148.0, order("20240014").get("realPay").getAsDouble(), 0);
	}

	@Test
	public void pointsAndBalancePayingInFullOpenTheOrdersList() {
		// With one item the goods total falls to 79.0, which brings a freight of 10.0, so 89.0
		// before any deduction.
		cartRow(0).addProperty("pnum", 1);
		ConfirmOrderActivity2 a = confirm();
		assertTrue(screen(a).contains("运费\n￥ 10.0"));
		click(a, R.id.cb_point);
		// The seeded 1200 points are worth 12.0 here, so 89.0 - 12.0 = 77.0. The same rate gives
		// the 15800-point cap for 158.0 in the next test.
		assertTrue(screen(a).contains("实付款:￥77.0"));
		click(a, R.id.cb_Lipinka);
		EditText balance = (EditText) a.findViewById(R.id.et_Lipinka);
		// A lone dot is not a number and must leave the total unchanged.
		balance.setText(".");
		assertTrue(screen(a).contains("实付款:￥77.0"));
		balance.setText("100");
		// A balance above what is still owed is cut back to it: 100 becomes 77.0.
		assertEquals("77.0", balance.getText().toString());
		String shown = screen(a);
		// Of the 130.0 balance, 130.0 - 77.0 = 53.0 remains.
		assertTrue(shown.contains("可使用余额：￥53.0"));
		assertTrue(shown.contains("实付款:￥0.0"));

		click(a, R.id.btn_sure);
		Intent orders = waitForStart(a);
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("position", -1));
		// When nothing is left to pay, the screen skips payment, sets result code 3 and opens the
		// orders list at position 0.
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals("付款成功！", toast());

		JsonObject order = order("20240014");
		assertEquals(0, order.get("orderStatus").getAsInt());
		assertEquals(0.0, order.get("realPay").getAsDouble(), 0);
		assertEquals(1200, order.get("userPoint").getAsInt());
		assertEquals(77.0, order.get("deductMoney").getAsDouble(), 0);
		assertEquals(0, user().get("point").getAsInt());
		assertEquals(53.0, user().get("balance").getAsDouble(), 0);
		JsonArray records = user().getAsJsonArray("balanceRecords");
		assertEquals("20240014", records.get(records.size() - 1).getAsJsonObject().get("orderNo").getAsString());
		assertEquals(1, user().getAsJsonArray("carts").size());
	}

	@Test
	public void pointsAreCappedByTheTotalAndARedPacketByItsThreshold() {
		// 20000 points are more than the whole order is worth, so the cap applies.
		user().addProperty("point", 20000);
		ConfirmOrderActivity2 a = confirm();
		click(a, R.id.tv_Redbags);
		// Tapping the red-packet row without ticking its box starts no picker.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		click(a, R.id.cb_point);
		EditText points = (EditText) a.findViewById(R.id.et_point);
		// The cap is 158.0 at 100 points a unit, so 15800 points.
		assertEquals("15800", points.getText().toString());
		points.setText("19999");
		assertEquals("15800", points.getText().toString());
		// Twelve digits do not fit an int and are still held at the cap.
		points.setText("123456789012");
		assertEquals("15800", points.getText().toString());
		String shown = screen(a);
		// 20000 - 15800 = 4200 points remain.
		assertTrue(shown.contains("可使用积分：4200"));
		assertTrue(shown.contains("实付款:￥0.0"));

		// the packet for orders over 200 is refused for 158
		pickRedPacket(a, 1);
		assertEquals("满200.0才可以用", toast());
		// The refused packet leaves the full 158.0 showing.
		assertTrue(screen(a).contains("实付款:￥158.0"));

		click(a, R.id.cb_point);
		click(a, R.id.btn_sure);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(0.0, order("20240014").get("realPay").getAsDouble(), 0);
		// After the second tick of cb_point, the saved order pays 0.0 and the user keeps 4200
		// points, so the 15800-point cap was spent.
		assertEquals(4200, user().get("point").getAsInt());
	}

	@Test
	public void noAddressNoInvoiceOrShortStockIsRefused() {
		JsonArray addresses = user().getAsJsonArray("addresses");
		// With no saved addresses or bills, the screen shows its add-address prompt and refuses to
		// submit.
		user().add("addresses", new JsonArray());
		user().add("bills", new JsonArray());
		ConfirmOrderActivity2 a = confirm();
		String shown = screen(a);
		assertTrue(shown.contains("添加地址"));
		click(a, R.id.btn_sure);
		// This refusal comes from the screen itself, so the toast is read at once without waiting.
		assertEquals("请添加地址", toast());

		// The addresses are put back on the server before one is picked, so the submitted address
		// exists there.
		user().add("addresses", addresses);
		click(a, R.id.tv_changeaddre);
		shadowOf(a).receiveResult(picked(a, AddressManageActivity.class), 1, new Intent().putExtra("address", bean(addresses, 0, Address.class)));
		click(a, R.id.radio1);
		click(a, R.id.btn_sure);
		waitToast("请添加发票信息！");
		// After each refusal the submit button must be clickable again.
		assertTrue(a.findViewById(R.id.btn_sure).isClickable());
		// radio0 drops the invoice request, so the next refusal can only come from stock.
		click(a, R.id.radio0);

		// A stock of 1 against the 2 in the cart makes the server refuse the order.
		product("p01").addProperty("store", 1);
		click(a, R.id.btn_sure);
		waitToast("男士纯棉T恤库存不足");
		assertTrue(a.findViewById(R.id.btn_sure).isClickable());
		// The counts are the seeded ones, so no refused submission saved an order or removed a
		// cart row.
		assertEquals(13, user().getAsJsonArray("orders").size());
		assertEquals(2, user().getAsJsonArray("carts").size());
	}

	@Test
	public void aRefusedOrUnreadableAnswerLeavesSubmitOnAndTheDeliveryTimeIsSent() {
		// A one-slot array lets the route lambda hand back the parameter it received.
		String[] sent = new String[1];
		server.route("/shopapp/order_save.do", p -> {
			sent[0] = p.get("sendUserTime");
			return "{\"success\":false,\"msg\":\"下单失败\"}";
		});
		ConfirmOrderActivity2 a = confirm();
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		click(a, R.id.btn_sure);
		waitToast("下单失败");
		assertEquals("1", sent[0]);
		assertTrue(a.findViewById(R.id.btn_sure).isClickable());

		// An HTML answer from cartstj_val.do cannot be parsed, and the screen reports it as a
		// network error.
		server.route("/shopapp/cartstj_val.do", p -> "<html>error</html>");
		click(a, R.id.btn_sure);
		waitToast("网络连接错误！");
		assertTrue(a.findViewById(R.id.btn_sure).isClickable());
	}

	@Test
	public void pointsCanBeTickedWithoutARateOrWhenTheDataNeverCame() {
		// Without an exchange rate, ticking points must show 0 and take nothing off.
		server.db.getAsJsonObject("rules").remove("pointExchangeRate");
		ConfirmOrderActivity2 a = confirm();
		click(a, R.id.cb_point);
		assertEquals("0", text(a, R.id.et_point));
		assertTrue(screen(a).contains("实付款:￥158.0"));

		// A refused order_confirm answer must still close the loading dialog.
		server.route("/shopapp/order_confirm.do", p -> "{\"success\":false,\"msg\":\"请先登录\"}");
		Robolectric.buildActivity(ConfirmOrderActivity2.class).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// With the server stopped the load fails, and the points box can still be ticked and shows
		// 0.
		server.stop();
		ConfirmOrderActivity2 b = Robolectric.buildActivity(ConfirmOrderActivity2.class).setup().get();
		waitToast("网络连接错误！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(b, R.id.cb_point);
		assertEquals("0", text(b, R.id.et_point));
	}

	@Test
	public void aFlashSaleShowsItsDiscount() {
		// A start date in the past makes the seeded promotion active.
		server.db.getAsJsonObject("promotion").addProperty("startDate", "2000-01-01 00:00:00");
		cartRow(0).addProperty("csel", "1");
		JsonObject shirt = new JsonObject();
		shirt.addProperty("puuid", "p02");
		shirt.addProperty("pnum", 1);
		shirt.addProperty("csel", "0");
		user().getAsJsonArray("carts").add(shirt);
		ConfirmOrderActivity2 a = confirm();
		String shown = screen(a);
		// The screen shows 159.0 less a 60.0 discount, so 99.0 to pay, and the saved order carries
		// both figures.
		assertTrue(shown.contains("订单金额\n￥ 159.0"));
		assertTrue(shown.contains("优惠\n￥ 60.0"));
		assertTrue(shown.contains("应付金额\n￥ 99.0\n"));
		assertTrue(shown.contains("实付款:￥99.0"));
		click(a, R.id.btn_sure);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(99.0, order("20240014").get("realPay").getAsDouble(), 0);
		assertEquals(60.0, order("20240014").get("youhui").getAsDouble(), 0);
	}

	@Test
	public void confirmOrderActivityTakesAZeroRateOddNumbersAndAFailedLoad() {
		// A zero exchange rate, then input that is not a number, must leave the total at 158.0.
		server.db.getAsJsonObject("rules").addProperty("pointExchangeRate", 0);
		login();
		ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
		waitFor(() -> screen(c).contains("件商品"));
		click(c, R.id.cb_point);
		click(c, R.id.cb_point);
		assertTrue(screen(c).contains("实付款:￥158.0"));
		click(c, R.id.cb_Lipinka);
		type(c, R.id.et_Lipinka, ".");
		assertTrue(screen(c).contains("实付款:￥158.0"));
		type(c, R.id.et_point, "123456789012");
		click(c, R.id.btn_sure);
		// On submit, an oversized point entry is cut back to the user's 1200 points.
		assertEquals("1200", text(c, R.id.et_point));
		waitForStart(c);

		server.stop();
		// After a failed load, entering 5 points leaves 0.0 to pay.
		ConfirmOrderActivity d = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
		waitToast("网络连接错误！");
		click(d, R.id.cb_point);
		type(d, R.id.et_point, "5");
		assertTrue(screen(d).contains("实付款:￥0.0"));
	}

	/** The checkout as the cart opens it, once its data has loaded. */
	private ConfirmOrderActivity2 confirm() {
		login();
		ConfirmOrderActivity2 a = Robolectric.buildActivity(ConfirmOrderActivity2.class).setup().get();
		waitFor(() -> screen(a).contains("件商品"));
		return a;
	}

	/** Ticks the red packet and picks the seeded user's packet at this place, as the picker hands it back. */
	private void pickRedPacket(ConfirmOrderActivity2 a, int i) {
		// The box must be ticked first, or tapping the row opens no picker.
		click(a, R.id.cb_Redbags);
		click(a, R.id.tv_Redbags);
		shadowOf(a).receiveResult(picked(a, RedbagsActivity.class), 4, new Intent().putExtra("Redlist", bean(user().getAsJsonArray("redBags"), i, Redlist.class)));
	}

	private static Intent picked(ConfirmOrderActivity2 a, Class<?> picker) {
		// The intent is checked for the expected picker and the IsFROMConfirmOrder flag, then
		// returned so receiveResult can pair it with its request code.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(picker.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("IsFROMConfirmOrder", false));
		return intent;
	}

	/** A row of the server's state as the app's bean, as a picker screen passes it back. */
	private static <T> T bean(JsonArray rows, int i, Class<T> type) {
		// Gson parsing of the row's JSON yields a new bean that is separate from the server's
		// JsonObject.
		return GsonUtils.parseJSON(rows.get(i).toString(), type);
	}

	private JsonObject cartRow(int i) {
		return user().getAsJsonArray("carts").get(i).getAsJsonObject();
	}

}
