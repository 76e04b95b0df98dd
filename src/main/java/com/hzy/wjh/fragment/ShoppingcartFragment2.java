/*
 * Cart screen with a visible back button that finishes its host activity. Each time its view is
 * created it asks the server to clear every selection ("3") and loads the cart, so it opens with
 * nothing ticked. Ticking select-all marks every adapter row, tells the server, and sums price
 * times quantity locally for the total. Clearing the cart empties the local list directly, and
 * returning with a cancelled result reloads the list and zeroes the total.
 */
package com.hzy.wjh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.ConfirmOrderActivity2;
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

/**
 * 购物车
 * 
 */
public class ShoppingcartFragment2 extends Fragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	private FragmentActivity activity;
	private shopcartAdapter adpAdapter;
	private CheckBox cb_selectall;
	private TextView tv_summation;
	private ListView lv_shopcart;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * 返回按钮
	 */
	private ImageView iv_back;

	private View view = null;
	/**
	 * 网络请求数据列表
	 */
	private List<shopcart> shopcartlist = new ArrayList<shopcart>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_shoppingcart, container,
					false);
			initview();
		} 
		// The two posts are independent, so the loaded list may reflect the selection from before
		// or after the reset.
		sel_carts(activity,"3");
		getshopcartsdata();
		return view;
	}

	/**
	 * 网络请求购物车数据
	 */
	private void getshopcartsdata() {
		String token = SingleToken.getToken();
		// Only a null token skips the request; an empty token is still sent.
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			// 时间戳
			String stamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			// 校验，将token+时间戳相加后加密
			params.put("encyStr",
					DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/carts.do", params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A failed request only stops the spinner; no message is shown.
					mPullRefreshListView.onRefreshComplete();
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					if (!JsonUtil.IsJson(response)) {
						ToastUtils.showToast(activity,
								"网络连接错误！");
						return;
					} else {
						Carts carts = GsonUtils.parseJSON(response, Carts.class);
						// The list is taken whether or not the server reported success.
						shopcartlist = carts.getList();
						adpAdapter.setDatas(shopcartlist);
						mPullRefreshListView.onRefreshComplete();
					}
				}
			});
		}
	}
	
	/**
	 * 更改购物车勾选状态
	 * @param context
	 * @param sel 2表示全选，3表示取消全选
	 */
	public void sel_carts(Context context,String sel) {
		// Sends the selection change with the same signed parameters; the response is only logged
		// and no reload follows, so the adapter's local state drives the screen.
		String token = SingleToken.getToken();
		Map<String, String> params = new HashMap<String, String>();
		if (token != null && !"".equals(token)) {
			// 时间戳
			String stamp = TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			params.put("sel", sel);
			// 校验，将token+时间戳相加后加密
			params.put("encyStr",DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(context, "http://203.0.113.10:82/shopapp/sel_cart.do", params,new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {

						}

						@Override
						public void onResponse(String arg0) {
							System.out.println(arg0);
						}
					});

		}
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		// The back button in the cart layout is made visible here and closes the host activity.
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		view.findViewById(R.id.tv_CleanAll).setOnClickListener(this);
		view.findViewById(R.id.btn_go2pay).setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_shopcart);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(activity,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("上次更新时间" + label);
						refreshView.getLoadingLayoutProxy().setReleaseLabel(
								"松开即可刷新...");
						// Do work to refresh the list here.
						getshopcartsdata();
					}
				});

		lv_shopcart = mPullRefreshListView.getRefreshableView();
		lv_shopcart.setOnItemClickListener(this);
		adpAdapter = new shopcartAdapter(activity, shopcartlist);
		lv_shopcart.setAdapter(adpAdapter);

		cb_selectall = (CheckBox) view.findViewById(R.id.radioButton1);
		tv_summation = (TextView) view.findViewById(R.id.tv_summation);

		// A checked-change listener fires on any change to the box, including calls to setChecked.
		cb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean ischeck) {
						if (ischeck) {
							adpAdapter.configCheckMap(true);
							// Checking marks every row locally and tells the server to select all.
							sel_carts(activity,"2");
							adpAdapter.notifyDataSetChanged();
							int count = adpAdapter.getCount();
							double amount = 0;
							// Sums price*pnum over every adapter row, e.g. rows 10.0×2 and 5.5×1
							// give 25.5, shown after "合计：￥".
							for (int i = 0; i < count; i++) {
								shopcart c = adpAdapter.getDatas().get(i);
								double thistotal = c.getPrice()*c.getPnum();
								amount += thistotal;
							}
							tv_summation
							.setText("合计：￥"+ DoubleFormatUtil.doubleformat(amount));
							adpAdapter.notifyDataSetChanged();
						} else {
							// Unchecking clears selection on the server and locally but leaves the
							// total label unchanged.
							sel_carts(activity,"3");
							adpAdapter.configCheckMap(false);
							adpAdapter.notifyDataSetChanged();
						}
					}
				});

	}

	@Override
	public void onDestroyView() {
		// Detaching the retained view from its old parent lets the next onCreateView return it
		// again.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.finish();
			break;
		case R.id.tv_CleanAll:
			CleanCarts();
			break;
		case R.id.btn_go2pay:
			go2pay();
			break;
		}
	}

	/**
	 * 购物车中选中的清单去结算
	 */
	private void go2pay() {
		// Only a non-empty cart with at least one ticked item opens order confirmation.
		if (shopcartlist.size() > 0) {
			if (adpAdapter.getIsCheckMap() == false) {
				ToastUtils.showToast(activity, "请至少勾选一种商品");
			} else {
				Intent intent = new Intent(activity, ConfirmOrderActivity2.class);
				startActivityForResult(intent, 0);
			}
		} else {
			ToastUtils.showToast(activity, "请先逛商城，添加商品到购物车");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 0 is Activity.RESULT_CANCELED; only then is the cart reloaded and the total
		// zeroed.
		if (resultCode==0) {
			getshopcartsdata();
			tv_summation.setText("合计：￥0");
		}
	}
	
	/**
	 * 清空购物车
	 */
	private void CleanCarts(){
		// Clears the cart on the server; nothing is sent when signed out.
		String token = SingleToken.getToken();
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String stamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			params.put("encyStr",DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/clear_cart.do", params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject obj = new JSONObject(response);
						// getString throws JSONException when "msg" is absent, skipping the toast
						// but not the local clear below.
						String msg = obj.getString("msg");
						if (msg!=null) {
							ToastUtils.showToast(activity,msg+"");
							tv_summation.setText("合计：￥0");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The list held is the one the server returned; it is emptied in place and
					// handed back to the adapter, without a reload.
					shopcartlist.clear();
					adpAdapter.setDatas(shopcartlist);
				}
			});
		}
	}

}
