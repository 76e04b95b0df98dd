/*
 * Lists the user's invoice titles, each a bill type plus a name, fetched from the server. The user
 * can add, edit or delete titles, or, when the screen is opened with IsFROMConfirmOrder, tap one
 * to return it with result code 2. Adding and editing share one inline form (linear_bill and
 * linear_save) and one save button. editbill loads a row into the form and stores its uuid, and
 * the isedit flag decides whether save sends that uuid. The type is chosen in a popup that sets
 * billType to "0" or "1", and the default checkbox writes isDefault through its change listener.
 * Delete and save both re-query the list, and a successful save also hides the form.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.BillBean;
import com.hzy.wjh.bean.Billdata;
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

/**
 * 发票管理界面
 */
public class BillManageActivity extends BaseActivity implements
		OnClickListener , OnDismissListener {
	private View linear_bill;// 暂时发票信息布局
	private TextView tv_billtype;// 发票类型
	private EditText et_billname;// 发票名称
	private View linear_save;// 添加发票
	private CheckBox cb_saveisDefault;// 设置为默认抬头
	private PopupWindow popupWindow;// 选择发票类型
	private Billadapter billadapter;
	private ListView lv_bill;
	/**
	 * Replaced by each query response; the adapter reads it by position and getCount treats null
	 * as empty.
	 */
	private List<BillBean> list = new ArrayList<BillBean>();
	private boolean isDefault;// 是否设置默认抬头
	private String billName;// 发票名称
	private String billType = "0";// 发票类型--默认个人

	private boolean isFROMConfirmOrder;// 是否从确认订单进入，是则点击条目返回所选发票

	private boolean isedit;// 是编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_manage);
		isFROMConfirmOrder = getIntent().getBooleanExtra("IsFROMConfirmOrder",
				false);
		initview();
		getdata();
	}

	private void initview() {

		// The popup's two type buttons route to this activity's onClick, next to the screen's own
		// buttons.
		initpopuwindow1();

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_savabill).setOnClickListener(this);
		tv_billtype = (TextView) findViewById(R.id.tv_billtype2);
		tv_billtype.setOnClickListener(this);
		linear_bill = findViewById(R.id.linear_bill);
		linear_save = findViewById(R.id.linear_save);

		cb_saveisDefault = (CheckBox) findViewById(R.id.cb_saveisDefault);
		cb_saveisDefault
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// isDefault changes only through this listener, so the setChecked call in
						// editbill also updates it.
						isDefault = isChecked;
					}
				});
		et_billname = (EditText) findViewById(R.id.et_billname2);
		lv_bill = (ListView) findViewById(R.id.lv_billmanage);
		billadapter = new Billadapter();
		lv_bill.setAdapter(billadapter);
	}

	// 发票类型选择弹窗
	public void initpopuwindow1() {
		View view1 = getLayoutInflater().inflate(R.layout.popup_billtype, null);
		view1.findViewById(R.id.btn_youself).setOnClickListener(this);
		view1.findViewById(R.id.btn_commpany).setOnClickListener(this);
		popupWindow = new PopupWindow(view1, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOnDismissListener(this);
	}

	// 获取网络信息
	private void getdata() {
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/query_userbill.do";
		Map<String, String> params = new HashMap<String, String>();
		String time = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String Response) {
				if (!JsonUtil.IsJson(Response)) {
					ToastUtils.showToast(BillManageActivity.this, "网络连接错误！");
				} else {
					Billdata billdata = GsonUtils.parseJSON(Response,Billdata.class);
					list = billdata.getList();
					// The adapter is notified even when the new list is empty, so titles removed
					// on the server disappear from view.
					billadapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// 添加发票
			isedit = false;
			addbill();
			break;
		case R.id.tv_billtype2:
			// 选择发票类型
			if (popupWindow != null) {
				// Drops the popup just below the type label, shifted 2 pixels down.
				popupWindow.showAsDropDown(tv_billtype, 0, 2);
			}
			break;
		case R.id.btn_savabill:
			// 保存发为－－－判断是编辑，还是新增
			if (isedit) {
				savenewbill(uuid);
				isedit = false;
			} else {
				savenewbill("");
			}
			break;
		case R.id.btn_youself:
			// billType holds the code sent to the server; the label only displays it.
			billType = "0";
			tv_billtype.setText("个人发票");
			popupWindow.dismiss();
			break;
		case R.id.btn_commpany:
			billType = "1";
			tv_billtype.setText("公司发票");
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	class Billadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.bill_listview_item, null);
				TextView tv_billtype = (TextView) convertView
						.findViewById(R.id.tv_billtype);

				TextView tv_billname = (TextView) convertView
						.findViewById(R.id.tv_billname);

				Button btn_edit = (Button) convertView
						.findViewById(R.id.btn_edit);
				Button btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);

				viewholder = new Viewholder(tv_billtype, tv_billname, btn_edit,
						btn_delete);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			BillBean billBean = list.get(position);
			String billtype = billBean.getBillType();
			// Only the codes "0" and "1" are mapped to labels.
			if ("0".equals(billtype)) {
				viewholder.tv_billtype.setText("个人发票");
			}
			if ("1".equals(billtype)) {
				viewholder.tv_billtype.setText("公司发票");
			}
			viewholder.tv_billname.setText(billBean.getBillName() + "");
			viewholder.btn_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 添加发票
					addbill();
					BillBean billBean = list.get(position);
					editbill(billBean);

				}
			});

			viewholder.btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BillBean billBean = list.get(position);
					// Deletion goes by uuid, and del_userbill refetches the list afterwards
					// instead of editing it locally.
					del_userbill(billBean.getUuid());

				}
			});
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFROMConfirmOrder) {
						Intent intent = getIntent();
						BillBean billBean = list.get(position);
						intent.putExtra("BillBean", billBean);
						setResult(2, intent);
						finish();

					}
				}
			});

			return convertView;
		}

		class Viewholder {
			TextView tv_billtype;
			TextView tv_billname;
			Button btn_edit;
			Button btn_delete;

			private Viewholder(TextView tv_billtype, TextView tv_billname,
					Button btn_edit, Button btn_delete) {
				this.tv_billtype = tv_billtype;
				this.tv_billname = tv_billname;
				this.btn_edit = btn_edit;
				this.btn_delete = btn_delete;
			}
		}
	}
	/**
	 * uuid of the title last loaded by editbill; the save button reads it only while isedit is
	 * true.
	 */
	String uuid;
	// 编辑发票
	private void editbill(BillBean billBean) {
		isedit = true;
		String billtype = billBean.getBillType();
		if ("0".equals(billtype)) {
			tv_billtype.setText("个人发票");
			billType="0";
		}
		if ("1".equals(billtype)) {
			tv_billtype.setText("公司发票");
			billType="1";
		}
		et_billname.setText(billBean.getBillName()+"");
		cb_saveisDefault.setChecked(billBean.getIsDefault());
		
		uuid=billBean.getUuid();

	}

	// 删除发票
	private void del_userbill(String uuid) {
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/del_userbill.do";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		String time = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				try {
					JSONObject jsonobj = new JSONObject(Response);
					String msg = jsonobj.getString("msg");
					// The list is refetched whatever success says; a missing msg or success key
					// throws and skips both the toast and the refetch.
					jsonobj.getBoolean("success");
					if (msg != null) {
						ToastUtils.showToast(getApplicationContext(), msg + "");
					}
					getdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	// 保存发票
	private void savenewbill(String uuid) {
		String token = SingleToken.getToken();
		String time = TimeUtil.timeStamp();
		// The name is taken from the form as typed; an empty field is sent as an empty string.
		billName = et_billname.getText().toString();
		if (token == null || "".equals(token)) {
			return;
		}
		String url = "http://203.0.113.10:82/shopapp/save_userbill.do";
		Map<String, String> params = new HashMap<String, String>();
		// The uuid key is sent only when editing an existing title; a new title goes without it.
		if(!"".equals(uuid)){
			params.put("uuid", uuid+"");
		}
		params.put("billType", billType + "");
		params.put("billName", billName + "");
		// Booleans are sent as the strings "true" or "false".
		params.put("isDefault", isDefault + "");
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", time);
		params.put("encyStr",DesUtil.encrypt(token + time, SingleDESkey.getDESkey()));
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				try {
					JSONObject jsonobj = new JSONObject(Response);
					String msg = jsonobj.getString("msg");
					boolean success = jsonobj.getBoolean("success");
					if (msg != null) {
						ToastUtils.showToast(getApplicationContext(), msg + "");
					}
					// The form is hidden only on success, so after a rejected save the user can
					// correct the fields; the list is refetched either way.
					if (success) {
						hidebill();
					}
					getdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	// 隐藏发票
	private void hidebill() {
		linear_bill.setVisibility(View.GONE);
		linear_save.setVisibility(View.GONE);
	}

	// 展示发票
	private void addbill() {
		// Shows the form without clearing it, so the fields keep whatever values they last held.
		linear_bill.setVisibility(View.VISIBLE);
		linear_save.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss() {
		
	}
}
