/*
 * Shows the server-side shopping cart in a pull-to-refresh list and keeps the total and select-all
 * box in step with it. Each change is a server call carrying token, stamp and encyStr, followed by
 * a reload through getshopcartsdata. That reload replaces the adapter data, recomputes the total
 * through CountAll, and adds or removes an empty-cart hint header. Pulling the list, adapter
 * callbacks, the select-all box, clearing the cart and returning from a started activity all end
 * in that reload. Checkout opens ConfirmOrderActivity2 only when the cart has items and the
 * adapter reports a checked one.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.shopcartAdapter;
import com.hzy.wjh.bean.Carts;
import com.hzy.wjh.bean.shopcart;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.DoubleFormatUtil;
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

public class CartActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private TextView tv_summation;
	private ListView lv_shopcart;
	private CheckBox cb_selectall;
	private shopcartAdapter adpAdapter;
	/**
	 * Replaced by each successful load and may then be null if the response carries no list;
	 * go2pay and the header logic both check for that.
	 */
	private List<shopcart> shopcartlist = new ArrayList<shopcart>();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Empty-cart hint with buttons to the shop; inflated once, then attached to or detached from
	 * the list as a header.
	 */
	private View headview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initview();

		getshopcartsdata();
	}

	private void initview() {
		headview = getLayoutInflater().inflate(R.layout.relative_cart_hint,
				null);

		headview.findViewById(R.id.btn_go2pro).setOnClickListener(this);
		headview.findViewById(R.id.btn_go2shoplist).setOnClickListener(this);

		iv_back = (ImageView) findViewById(R.id.iv_back);

		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		findViewById(R.id.tv_CleanAll).setOnClickListener(this);
		findViewById(R.id.btn_go2pay).setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_shopcart);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(CartActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"上次更新时间" + label);
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新...");

				getshopcartsdata();

			}
		});
		lv_shopcart = mPullRefreshListView.getRefreshableView();
		lv_shopcart.setOnItemClickListener(this);

		adpAdapter = new shopcartAdapter(CartActivity.this, shopcartlist);
		lv_shopcart.setAdapter(adpAdapter);
		// The adapter reports a new total and select-all state after local changes, and asks for a
		// full reload through updatedate.
		adpAdapter
				.setOnamountChangedlistener(new shopcartAdapter.onamountChangedlistener() {
					@Override
					public void onamountChanged(double summation,
							boolean Isselectall) {
						tv_summation.setText("合计：￥"
								+ DoubleFormatUtil.doubleformat(summation));
						cb_selectall.setChecked(Isselectall);
					}

					@Override
					public void updatedate() {
						getshopcartsdata();
					}
				});

		cb_selectall = (CheckBox) findViewById(R.id.radioButton1);
		cb_selectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The box has already toggled when onClick runs, so isChecked is the new state.
				// Checked sends sel 2 to select every item on the server, unchecked sends 3; the
				// reload that follows redraws totals from server data.
				if (cb_selectall.isChecked()) {
					sel_carts(CartActivity.this, "2");
				} else {
					sel_carts(CartActivity.this, "3");
				}

			}
		});
		tv_summation = (TextView) findViewById(R.id.tv_summation);

	}

	/**
	 * 全选并更新用户界面
	 */
	private void SelectAll() {
		// The local total does not wait for the server: each item adds price times quantity, so
		// items of 3.5 x 2 and 10 x 1 give 17.0.
		sel_carts(this, "2");

		adpAdapter.configCheckMap(true);
		double summation = 0.0;
		int mmCount = adpAdapter.getCount();

		for (int i = 0; i < mmCount; i++) {

			shopcart shopcart = adpAdapter.getDatas().get(i);

			summation += shopcart.getPrice() * shopcart.getPnum();

		}
		tv_summation.setText("合计：￥" + DoubleFormatUtil.doubleformat(summation));
		adpAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择和取消选择购物车中的物品
	 * 
	 * @param context
	 * @param sel
	 */
	public void sel_carts(Context context, String sel) {
		String token = SingleToken.getToken();
		Map<String, String> params = new HashMap<String, String>();
		if (token == null || "".equals(token))
			return;
		String timeStamp = TimeUtil.timeStamp();
		params.put("token",
				DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put("sel", sel);
		params.put("encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		String url = "http://203.0.113.10:82/shopapp/sel_cart.do";
		HTTPUtils.post(context, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				getshopcartsdata();
			}
		});
	}

	/**
	 * 获取购物车列表
	 */
	private void getshopcartsdata() {
		String token = SingleToken.getToken();
		// This method is also the pull-to-refresh handler, so the spinner must be stopped on every
		// exit path, including no token and network errors.
		if (null == token || "".equals(token)) {
			mPullRefreshListView.onRefreshComplete();
			return;

		}
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token",
				DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put("encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		String url = "http://203.0.113.10:82/shopapp/carts.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				boolean isJson = JsonUtil.IsJson(Response);
				// A body that is not JSON is reported as a connection error and leaves the
				// previous list on screen.
				if (!isJson) {
					ToastUtils.showToast(CartActivity.this, "网络连接错误！");
					mPullRefreshListView.onRefreshComplete();
				} else {
					Carts carts = GsonUtils.parseJSON(Response, Carts.class);
					shopcartlist = carts.getList();

					adpAdapter.setDatas(shopcartlist);
					mPullRefreshListView.onRefreshComplete();
					CountAll();
					// The checks treat a header count of 1 as hint absent and 2 as hint present.
					// An empty or null cart with count 1 adds the hint; a later load of 3 items
					// sees count 2 and removes it, so the hint is never added twice.
					int count = lv_shopcart.getHeaderViewsCount();
					if (shopcartlist == null && count == 1) {
						lv_shopcart.addHeaderView(headview);
					} else if (shopcartlist != null && shopcartlist.size() == 0 && count == 1) {
						lv_shopcart.addHeaderView(headview);
					}else if(count ==2&&shopcartlist != null&&shopcartlist.size()>0){
						lv_shopcart.removeHeaderView(headview);
					}
				}
			}
		});

	}

	private void CountAll() {

		// The total and the select-all state come from the adapter's own calculation over the
		// loaded items.
		double all = adpAdapter.calculateAmount();

		tv_summation.setText("合计：￥" + DoubleFormatUtil.doubleformat(all));
		cb_selectall.setChecked(adpAdapter.Isselactall());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_CleanAll:
			CleanCarts();

			break;
		case R.id.btn_go2pay:
			go2pay();
			break;
		case R.id.btn_go2shoplist:// 购物车为空时跳转到商城
			go2shoplist();
			break;
		}
	}

	/**
	 * 跳转到商城
	 */
	private void go2shoplist() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity in the task by finishing the activities
		// above it, this cart included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 3);
	}

	/**
	 * 跳转到结果订单的界面
	 */
	private void go2pay() {
		// A null list and an empty list get different messages. With items present, checkout still
		// needs at least one checked item in the adapter.
		if (shopcartlist == null) {
			ToastUtils.showToast(this, "请至少勾选一种商品");
		} else {
			if (shopcartlist.size() > 0) {
				if (adpAdapter.getIsCheckMap()) {
					Intent intent = new Intent(this,
							ConfirmOrderActivity2.class);
					startActivityForResult(intent, 0);
				} else {
					ToastUtils.showToast(this, "请至少勾选一种商品");
				}
			} else {
				ToastUtils.showToast(this, "请先逛商城，添加商品到购物车");
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The reload is asynchronous, so the total first shows 0 and is overwritten by CountAll
		// when the response arrives.
		getshopcartsdata();
		tv_summation.setText("合计：￥0");

	}

	/**
	 * 清空购物车内所有商品
	 */
	private void CleanCarts() {
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();

		String timeStamp = TimeUtil.timeStamp();
		params.put("token",
				DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put("encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		String url = "http://203.0.113.10:82/shopapp/clear_cart.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

			@Override
			public void onResponse(String Response) {
				System.out.println(Response);
				try {
					JSONObject jo = new JSONObject(Response);
					String msg = jo.getString("msg");

					if (msg != null) {
						ToastUtils.showToast(CartActivity.this, msg + "");
						tv_summation.setText("合计：￥0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when the response fails to parse, so the list always shows server
				// state after a clear attempt.
				getshopcartsdata();
			}
		});
	}
}
