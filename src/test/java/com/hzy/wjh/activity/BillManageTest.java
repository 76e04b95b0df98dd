/*
 * Drives the invoice-title screen through Robolectric in checkout mode against the test server's
 * user bills. open() logs in, starts the screen with the IsFROMConfirmOrder extra and waits for
 * the two stored titles. The tests add, refuse, edit and delete titles through the inline form,
 * then compare the rows with the server's bills array.
 */
package com.hzy.wjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.BillBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillManageTest extends ScreenTest {

	private JsonArray bills() {
		return user().getAsJsonArray("bills");
	}

	private BillManageActivity open() {
		login();
		BillManageActivity a = Robolectric.buildActivity(BillManageActivity.class,
				new Intent().putExtra("IsFROMConfirmOrder", true)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_billmanage);
		// The rows arrive only after the server answers, so the tests wait for both stored titles
		// before they touch the list.
		waitFor(() -> lv.getChildCount() == 2);
		return a;
	}

	@Test
	public void aCompanyInvoiceIsAddedAsTheDefaultAndReturnedToCheckout() {
		BillManageActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv_billmanage);
		click(a, R.id.btn_add);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_bill).getVisibility());
		click(a, R.id.tv_billtype2);
		// The invoice-type chooser is a popup window, reached through the application shadow's
		// latest popup, where the company button is pressed.
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_commpany).performClick();
		assertEquals("公司发票", text(a, R.id.tv_billtype2));
		type(a, R.id.et_billname2, "福州某某贸易有限公司");
		((CheckBox) a.findViewById(R.id.cb_saveisDefault)).setChecked(true);
		click(a, R.id.btn_savabill);
		waitFor(() -> lv.getChildCount() == 3);
		assertEquals("保存成功", toast());
		assertEquals(View.GONE, a.findViewById(R.id.linear_bill).getVisibility());
		// The row's texts are read one per line: type, title, then the edit and delete labels.
		assertEquals("公司发票\n福州某某贸易有限公司\n编辑\n删除\n", texts(row(lv, 2)));
		JsonObject added = bills().get(2).getAsJsonObject();
		// A company invoice is stored with billType "1". Saving with the default box ticked clears
		// the flag on the first stored title.
		assertEquals("1", added.get("billType").getAsString());
		assertTrue(added.get("isDefault").getAsBoolean());
		assertEquals(false, bills().get(0).getAsJsonObject().get("isDefault").getAsBoolean());

		// In checkout mode a row click finishes with result code 2 and the chosen BillBean as an
		// extra.
		row(lv, 2).performClick();
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		BillBean chosen = (BillBean) shadowOf(a).getResultIntent().getSerializableExtra("BillBean");
		assertEquals(added.get("uuid").getAsString(), chosen.getUuid());
	}

	@Test
	public void anEmptyTitleIsRefusedEditKeepsTheRowDeleteRemovesIt() {
		BillManageActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv_billmanage);
		click(a, R.id.btn_add);
		// Saving with an empty title only toasts. The save form stays open and nothing reaches the
		// server.
		click(a, R.id.btn_savabill);
		waitToast("请输入发票抬头");
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_save).getVisibility());
		assertEquals(2, bills().size());

		// edit the company title: the form is filled from the row
		row(lv, 1).findViewById(R.id.btn_edit).performClick();
		EditText name = (EditText) a.findViewById(R.id.et_billname2);
		assertEquals("示例科技有限公司", name.getText().toString());
		assertEquals("公司发票", text(a, R.id.tv_billtype2));
		name.setText("示例网络有限公司");
		click(a, R.id.btn_savabill);
		waitFor(() -> texts(lv).contains("示例网络有限公司"));
		assertEquals(2, bills().size());
		// The edit keeps uuid b2 and the company type, so the existing row changed rather than a
		// new one being added.
		assertEquals("b2", bills().get(1).getAsJsonObject().get("uuid").getAsString());
		assertEquals("示例网络有限公司", bills().get(1).getAsJsonObject().get("billName").getAsString());
		assertEquals("1", bills().get(1).getAsJsonObject().get("billType").getAsString());

		// Deleting row 0 leaves only the edited company title, both on screen and in the server's
		// bills.
		row(lv, 0).findViewById(R.id.btn_delete).performClick();
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("删除成功", toast());
		assertEquals("公司发票\n示例网络有限公司\n编辑\n删除\n", texts(row(lv, 0)));
		assertEquals(1, bills().size());
	}
}
