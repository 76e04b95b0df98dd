/*
 * Shows the signed-in member's saved delivery addresses and lets the user delete one, mark one as
 * default, or open AddAddressActivity to edit one or add a new one. When the screen is launched
 * with the IsFROMConfirmOrder extra set, tapping a row instead returns that address to the caller.
 * Every server call follows one pattern: read the token from SingleToken, stop if it is null or
 * empty, then post the DES-encrypted token, a timestamp and the encrypted token-plus-timestamp.
 * Addadapter renders the shared addresslist field. The query replaces that list, a delete removes
 * one entry in place, and setting a default or returning from the editor both re-run the query.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Address;
import com.hzy.wjh.bean.Addressdata;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity implements
		OnClickListener {
	private ListView lv_address;
	private Addadapter addadapter;
	/**
	 * Starts empty so getCount returns 0 before the first query answers; each successful query
	 * replaces the list object rather than refilling it.
	 */
	private List<Address> addresslist = new ArrayList<Address>();
	/**
	 * Used by both the edit button and the add button, so onActivityResult refreshes after either
	 * editor launch.
	 */
	private static final int Address_edit = 9;
	/**
	 * Read once in onCreate; when true, tapping a row hands that address back with result code 1
	 * and closes the screen.
	 */
	private boolean isFROMConfirmOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		isFROMConfirmOrder = getIntent().getBooleanExtra("IsFROMConfirmOrder",
				false);
		// initview must run first, because the query's response callback calls
		// notifyDataSetChanged on addadapter, which initview creates.
		initview();
		getAddressdata();
	}

	private void getAddressdata() {
		String token = SingleToken.getToken();
		// With no token, no request is sent and the list stays as it is.
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/query_menberadress.do";
		Map<String, String> params = new HashMap<String, String>();
		String time = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		// encyStr encrypts the token joined with the same stamp value sent beside it, so both
		// fields come from a single timeStamp call.
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				// A body that is not JSON is reported as a connection-error toast, and the current
				// list is kept.
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(AddressManageActivity.this, "网络连接错误！");
				} else {
					Addressdata addressdata = GsonUtils.parseJSON(response,
							Addressdata.class);
					addresslist = addressdata.getList();
					// The parsed list has already replaced addresslist; the adapter is told to
					// redraw only when that list has at least one entry.
					if (addresslist.size() > 0) {
						addadapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		lv_address = (ListView) findViewById(R.id.lv_address);
		addadapter = new Addadapter();
		lv_address.setAdapter(addadapter);
	}

	/**
	 * Reads addresslist directly by position; getItem and getItemId return the placeholders null
	 * and 0, so callers must not rely on them.
	 */
	class Addadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addresslist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// Child views are looked up and cached in a Viewholder tag only for a freshly inflated
			// row; recycled rows reuse the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.listiview_address_item, null);
				TextView tv_receiveName = (TextView) convertView
						.findViewById(R.id.tv_receiveName);
				TextView tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				TextView tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				TextView tv_postCode = (TextView) convertView
						.findViewById(R.id.tv_postCode);
				CheckBox cb_isDefault = (CheckBox) convertView
						.findViewById(R.id.cb_isDefault);
				Button btn_edit = (Button) convertView
						.findViewById(R.id.btn_edit);
				Button btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);
				viewholder = new Viewholder(tv_receiveName, tv_phone,
						tv_address, tv_postCode, cb_isDefault, btn_edit,
						btn_delete);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			// Each bind overwrites all texts, the checkbox state and all four listeners, so a
			// recycled row carries nothing over from its previous address.
			final Address address = addresslist.get(position);
			viewholder.tv_receiveName.setText("收货人："
					+ address.getReceiveName());
			String phone = address.getMobile();
			// Mobile is preferred; a null or empty mobile falls back to the telephone field, e.g.
			// mobile "" and telephone "123" displays 电话：123.
			if (phone == null || "".equals(phone)) {
				phone = address.getTelephone();
			}
			// Null area parts become empty strings so the label never prints "null"; they are
			// joined as areaName1, areaName2, areaName, then the street address.
			String areaname = address.getAreaName() == null ? "" : address
					.getAreaName();
			String areaname1 = address.getAreaName1() == null ? "" : address
					.getAreaName1();
			String areaname2 = address.getAreaName2() == null ? "" : address
					.getAreaName2();
			viewholder.tv_phone.setText("电话：" + phone);
			viewholder.tv_address.setText("收货地址：" + areaname1 + areaname2
					+ areaname + address.getAddress());
			String postcode = address.getPostCode() == null ? "" : address
					.getPostCode();
			viewholder.tv_postCode.setText("邮编：" + postcode);
			viewholder.cb_isDefault.setChecked(address.getIsDefault());

			// A click listener rather than a checked-change listener, so only a user tap sends the
			// request, not the setChecked call made while binding.
			viewholder.cb_isDefault.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Address address = addresslist.get(position);
					set_default(address);
				}
			});

			viewholder.btn_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Address address = addresslist.get(position);
					editaddress(address);
				}
			});
			viewholder.btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Address address = addresslist.get(position);
					// The position is passed on so the success callback can drop that same index
					// locally instead of re-querying.
					deteleaddress(address, position);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps do nothing unless the screen was opened from order confirmation.
					if (isFROMConfirmOrder) {
						Address address = addresslist.get(position);
						// The launching intent is reused as the result carrier, which requires
						// Address to be Serializable or Parcelable for putExtra.
						Intent intent = getIntent();
						intent.putExtra("address", address);
						setResult(1, intent);
						finish();
					}
				}
			});

			return convertView;
		}
		 class Viewholder {
			public TextView tv_receiveName;
			public TextView tv_phone;
			public TextView tv_address;
			public TextView tv_postCode;
			public CheckBox cb_isDefault;
			public Button btn_edit;
			public Button btn_delete;
			private Viewholder(TextView tv_receiveName, TextView tv_phone,
					TextView tv_address, TextView tv_postCode,
					CheckBox cb_isDefault, Button btn_edit, Button btn_delete) {

				this.tv_receiveName = tv_receiveName;
				this.tv_phone = tv_phone;
				this.tv_address = tv_address;
				this.tv_postCode = tv_postCode;
				this.cb_isDefault = cb_isDefault;
				this.btn_edit = btn_edit;
				this.btn_delete = btn_delete;
			}

		}
	}
	// 编辑地址
	private void editaddress(Address address) {
		// Passing the address lets the editor prefill it; the add button starts the same activity
		// without this extra.
		Intent intent = new Intent(this, AddAddressActivity.class);
		intent.putExtra("address", address);
		startActivityForResult(intent, Address_edit);

	}

	// 删除地址
	private void deteleaddress(Address address, final int position) {
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/del_menberadress.do";
		Map<String, String> params = new HashMap<String, String>();
		String time = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		params.put("uuid", address.getUuid());
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				try {
					JSONObject jsonobj = new JSONObject(response);
					// getString and getBoolean throw JSONException when msg or success is missing,
					// which skips both the toast and the local removal.
					String msg = jsonobj.getString("msg");
					boolean success = jsonobj.getBoolean("success");
					if (msg != null) {
						ToastUtils.showToast(AddressManageActivity.this, msg + "");
					}
					if (success) {
						// 请求成功
						addresslist.remove(position);
						addadapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	// 设置默认地址
	private void set_default(Address address) {
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/set_default.do";
		Map<String, String> params = new HashMap<String, String>();
		String time = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		params.put("uuid", address.getUuid());
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				// The list is re-queried whatever the response says, so the checkboxes show the
				// server's current default.
				getAddressdata();
			}
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes after any return from the editor, whatever the resultCode, including backing
		// out without saving.
		if (requestCode == Address_edit) {
			// 编辑或新增地址返回后刷新列表
			getAddressdata();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// 新增地址
			Intent intent1 = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent1, Address_edit);
			break;
		default:
			break;
		}

	}
}
