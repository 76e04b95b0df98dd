/*
 * Drives the address screens through Robolectric and checks both what the screens show and what
 * the test server stored in the user record. The private helpers read the user's addresses array,
 * join the uuids flagged as default, open the manage list once it has one row per stored address,
 * and walk the area picker level by level before handing its result back to the form. The tests
 * start from two stored addresses, with a1 as the default and a2 as the other.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Address;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressTest extends ScreenTest {

	private JsonArray addresses() {
		return user().getAsJsonArray("addresses");
	}

	/**
	 * Joins the uuid of every address flagged isDefault, in stored order. With two defaults it
	 * would read "a1a2", so comparing the result with one uuid also proves that only one address
	 * is flagged.
	 */
	private String defaults() {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : addresses()) {
			if (e.getAsJsonObject().get("isDefault").getAsBoolean()) {
				sb.append(e.getAsJsonObject().get("uuid").getAsString());
			}
		}
		return sb.toString();
	}

	private AddressManageActivity manage(Intent intent) {
		AddressManageActivity a = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_address);
		// The rows arrive only after the server answers. Returning before the row count matches
		// the stored count would let callers read rows that do not exist yet.
		waitFor(() -> lv.getChildCount() == addresses().size());
		return a;
	}

	// the area picker: province, city, district, each from the server
	private void pickArea(AddAddressActivity form, String... names) {
		// The picker's start request is peeked before the picker is built, so its result can be
		// delivered back to the form against the same request.
		click(form, R.id.tv_area);
		Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
		SelectAreaActivity picker = next(form, SelectAreaActivity.class);
		ListView lv = (ListView) picker.findViewById(R.id.listview_cities);
		String shown = "";
		for (String name : names) {
			String before = shown; // the next level's rows, not the rows just clicked
			// The rows must differ from the previous level's rows as well as contain the name. For
			// 北京市 picked as province and then as city, the old rows already contain the name, so
			// without the check the loop could click a stale row.
			waitFor(() -> lv.getChildCount() > 0 && !texts(lv).equals(before) && texts(lv).contains(name));
			int i = 0;
			// The wait above guarantees that the name is among the rows, so this scan over the
			// city-name texts ends on it.
			while (!name.equals(((TextView) row(lv, i).findViewById(R.id.tv_cityname)).getText().toString())) {
				i++;
			}
			shown = texts(lv);
			clickItem(lv, i);
		}
		// After the last level the picker finishes itself. Its result code and intent are then
		// delivered to the form explicitly.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void aNewAddressIsSavedAndListed() {
		login();
		AddressManageActivity list = manage(new Intent());
		click(list, R.id.btn_add);
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		AddAddressActivity form = next(list, AddAddressActivity.class);
		type(form, R.id.userName, "王五");
		type(form, R.id.tel, "13912345678");
		pickArea(form, "福建省", "福州市", "台江区");
		assertEquals("福建省福州市台江区", text(form, R.id.tv_area));
		type(form, R.id.addressDetail, "工业路1号");
		click(form, R.id.btn_sure);
		waitFor(form::isFinishing);
		assertEquals("保存成功", toast());

		// Index 2 because the user starts with two addresses, so the new one is stored third. It
		// carries the picked area's number and the city as areaName2.
		JsonObject saved = addresses().get(2).getAsJsonObject();
		assertEquals("王五", saved.get("receiveName").getAsString());
		assertEquals("350103", saved.get("areaNo").getAsString());
		assertEquals("福州市", saved.get("areaName2").getAsString());
		// The default stays a1: a new address saved without the default switch leaves the existing
		// default alone.
		assertEquals("a1", defaults());

		// Handing the form's result back makes the list reload. The list grows to three rows, and
		// the new row's checkbox stays unticked.
		shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), null);
		ListView lv = (ListView) list.findViewById(R.id.lv_address);
		waitFor(() -> lv.getChildCount() == 3);
		String shown = texts(row(lv, 2));
		assertTrue(shown, shown.contains("收货人：王五") && shown.contains("电话：13912345678")
				&& shown.contains("收货地址：福建省福州市台江区工业路1号"));
		assertFalse(((CheckBox) row(lv, 2).findViewById(R.id.cb_isDefault)).isChecked());
	}

	@Test
	public void theFormChecksEachFieldBeforeItSaves() {
		login();
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		EditText name = (EditText) form.findViewById(R.id.userName);
		EditText tel = (EditText) form.findViewById(R.id.tel);
		View save = form.findViewById(R.id.btn_sure);

		// Each save reports only the first failing check, in the order name, phone, province,
		// detail, so the fields are filled one at a time.
		save.performClick();
		assertEquals("请输入收货人姓名", toast());
		name.setText("王五");
		// Refused are an empty number, one digit short, one digit long, and one with a letter;
		// 13912345678 passes below.
		for (String bad : new String[] { "", "1391234567", "139123456789", "1391234567a" }) {
			tel.setText(bad);
			save.performClick();
			assertEquals(bad, "请输入正确格式的电话号码", toast());
		}
		tel.setText("13912345678");
		save.performClick();
		assertEquals("请选择省", toast());
		pickArea(form, "北京市", "北京市", "朝阳区");
		save.performClick();
		assertEquals("请输入详细地址", toast());
		// the pickers beside the area line have no lists: they only tell so
		click(form, R.id.addressCity);
		assertEquals("暂无该省城市数据", toast());
		assertFalse(form.isFinishing());
		// No save has gone through yet, so the server still holds the two starting addresses.
		assertEquals(2, addresses().size());

		// switched on as the default, the new address takes the default from the old one
		click(form, R.id.setdefault_tv);
		type(form, R.id.addressDetail, "建国路2号");
		save.performClick();
		waitFor(form::isFinishing);
		assertEquals(3, addresses().size());
		// Only the new address is now default, so saving with the switch on cleared the flag on
		// a1.
		assertEquals(addresses().get(2).getAsJsonObject().get("uuid").getAsString(), defaults());
		assertEquals("北京市", addresses().get(2).getAsJsonObject().get("areaName2").getAsString());
	}

	@Test
	public void oneDefaultAtATimeEditAndDelete() {
		login();
		AddressManageActivity list = manage(new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv_address);
		CheckBox second = (CheckBox) row(lv, 1).findViewById(R.id.cb_isDefault);
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.cb_isDefault)).isChecked());
		assertFalse(second.isChecked());
		// Ticking the second row's box moves the default. The wait covers both the server record
		// and the first row's box, because the list refreshes after the answer.
		second.performClick();
		waitFor(() -> "a2".equals(defaults()) && !((CheckBox) row(lv, 0).findViewById(R.id.cb_isDefault)).isChecked());
		assertTrue(((CheckBox) row(lv, 1).findViewById(R.id.cb_isDefault)).isChecked());
		// a landline stands in for a missing mobile
		assertTrue(texts(row(lv, 1)).contains("电话：0592-5555666"));

		// edit: the form comes filled in, and the same address changes
		row(lv, 0).findViewById(R.id.btn_edit).performClick();
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		AddAddressActivity form = next(list, AddAddressActivity.class);
		// The edit request carries the row's Address as a serializable extra, and the form fills
		// from it.
		assertEquals("a1", ((Address) request.getSerializableExtra("address")).getUuid());
		assertEquals("张三", ((EditText) form.findViewById(R.id.userName)).getText().toString());
		assertEquals("福建省福州市鼓楼区", text(form, R.id.tv_area));
		type(form, R.id.addressDetail, "五四路200号");
		click(form, R.id.btn_sure);
		waitFor(form::isFinishing);
		// Still two addresses: the edit updated a1 in place rather than adding one. The default
		// stays a2, so editing does not touch it.
		assertEquals(2, addresses().size());
		assertEquals("五四路200号", addresses().get(0).getAsJsonObject().get("address").getAsString());
		assertEquals("a2", defaults());
		shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), null);
		waitFor(() -> texts(row(lv, 0)).contains("五四路200号"));

		// Deleting row 0 removes a1 from the list and from the server, leaving 李四's address.
		row(lv, 0).findViewById(R.id.btn_delete).performClick();
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("删除成功", toast());
		assertEquals(1, addresses().size());
		assertTrue(texts(row(lv, 0)).contains("李四"));
	}

	@Test
	public void fromCheckoutARowIsReturned() {
		login();
		// The IsFROMConfirmOrder extra turns a row click into a pick. The screen finishes with
		// result code 1 and the chosen Address as the "address" extra.
		AddressManageActivity list = manage(new Intent().putExtra("IsFROMConfirmOrder", true));
		ListView lv = (ListView) list.findViewById(R.id.lv_address);
		row(lv, 1).performClick();
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals("a2", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getUuid());

		// from the profile a row click returns nothing
		AddressManageActivity plain = manage(new Intent());
		row((ListView) plain.findViewById(R.id.lv_address), 1).performClick();
		assertFalse(plain.isFinishing());
		assertNull(shadowOf(plain).getResultIntent());
	}

	@Test
	public void theAreaPickerShowsALetterWhereTheFirstLetterChanges() {
		SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		ListView lv = (ListView) picker.findViewById(R.id.listview_cities);
		// Five provinces at the top level, in the order noted below.
		waitFor(() -> lv.getChildCount() == 5);
		// 福建省, 北京市, 上海市, 广东省, 浙江省
		for (int i = 1; i < 5; i++) {
			TextView letter = (TextView) row(lv, i).findViewById(R.id.tv_catalog);
			assertEquals(View.VISIBLE, letter.getVisibility());
			assertEquals("FBSGZ".substring(i, i + 1), letter.getText().toString());
		}
		// Clicking 福建省 loads its cities. The overlay letter view then shows the chosen province's
		// name, and the second city row shows a catalog letter.
		clickItem(lv, 0);
		waitFor(() -> texts(lv).contains("厦门市"));
		assertEquals("福建省", text(picker, R.id.tvLetter));
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_catalog).getVisibility());
	}
}
