/*
 * Shows the user's orders as expandable groups, one group per order with its products as children,
 * loaded one page at a time. onCreateView, pull-down, and a result code 3 from the order detail
 * screen all restart at page 1; pull-up fetches the page held in pageNo. Each parsed page is added
 * to Wplist, the list the inner adapter reads. A header with a hint shows while page 1 is empty.
 * The view is built once and kept in a field, so later creations reuse it.
 */
package com.hzy.wjh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.bean.Orderbeen;
import com.hzy.wjh.bean.Orderdata;
import com.hzy.wjh.bean.Products;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部订单
 */
public class AllorderFragment2 extends baseFragment {
	private PullToRefreshExpandableListView pullToRefreshListView;
	private ExpandableListView expandableListView;
	private View view;
	private FragmentActivity activity;
	private AllorderAdapter adapter;
	/**
	 * Header layout holding the empty-order hint; it is added or removed depending on whether page
	 * 1 comes back empty.
	 */
	private View inflate;
	private View relative_orderhint;
	/**
	 * Next page to request. It starts at 1 and grows by one only after a non-empty page.
	 */
	private int pageNo = 1;
	/**
	 * Backing list for AllorderAdapter. It is cleared only when a page-1 reply arrives, so earlier
	 * rows stay visible while loading.
	 */
	private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// Inflates and wires the view only the first time. Later calls return the same view, which
		// onDestroyView has removed from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.order_expandable_listview, container, false);
			initview();
		}
		// Every creation reloads from page 1, so returning to this page shows fresh orders.
		pageNo = 1;
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		getallorder();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes without the progress dialog. The detail screen is started with request code 0,
		// so only the result code is checked.
		if (resultCode == 3) {// 订单详情返回后刷新
			pageNo = 1;
			getallorder();
		}
	}

	private void getallorder() {
		String token = SingleToken.getToken();
		// A null token sends nothing, so the list keeps its current rows.
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/all_orders.do", params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Ends the pull animation on failure too; otherwise the list stays in its
					// refreshing state.
					pullToRefreshListView.onRefreshComplete();
					disMissDialog();
				}

				@Override
				public void onResponse(String response) {
					disMissDialog();
					pullToRefreshListView.onRefreshComplete();
					if (!JsonUtil.IsJson(response)) {
						ToastUtils.showToast(activity, "网络连接错误！");
						return;
					}
					List<Orderbeen> list = GsonUtils.parseJSON(response, Orderdata.class).getList();
					// Only a page-1 reply resets the list and decides whether the empty hint
					// shows.
					if (pageNo == 1) {
						Wplist.clear();
						// 没有订单时显示空订单提示
						boolean empty = list == null || list.size() == 0;
						relative_orderhint.setVisibility(empty ? View.VISIBLE : View.GONE);
						// The header count check stops the hint from being added twice when
						// several empty page-1 replies arrive in a row.
						if (empty && expandableListView.getHeaderViewsCount() < 1) {
							expandableListView.addHeaderView(inflate);
						} else if (!empty) {
							expandableListView.removeHeaderView(inflate);
						}
					}
					if (list != null && list.size() > 0) {
						Wplist.addAll(list);
						// Example: page 1 returns 10 orders, so pageNo becomes 2. If page 2 is
						// empty, pageNo stays 2 and the next pull-up asks for page 2 again.
						pageNo++;
					}
					adapter.notifyDataSetChanged();
					// Expands every group after each reload so products show without a tap.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						expandableListView.expandGroup(i);
					}
				}
			});
		}
	}

	private void initview() {
		pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
		// BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
		// page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Proxy for the end loading layout only; of its three labels, only the release label gets
		// text.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				pageNo = 1;
				getallorder();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				getallorder();
			}
		});
		expandableListView = pullToRefreshListView.getRefreshableView();
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		// Added before setAdapter, so the header is in place when the list first draws.
		expandableListView.addHeaderView(inflate);
		adapter = new AllorderAdapter();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		expandableListView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		// Removes the cached view from its container so onCreateView can return it again; a view
		// that still has a parent cannot be added to another.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	/**
	 * 订单状态说明，与订单详情一致
	 */
	private String statusText(Orderbeen orderbeen) {
		// Maps orderStatus to a label; codes not listed give an empty string.
		switch (orderbeen.getOrderStatus()) {
		case -1:
			// Status -1 depends on payStatus: "0" gives the unpaid label, and any other value,
			// including null, gives the paid label.
			return "0".equals(orderbeen.getPayStatus()) ? "未支付" : "已付款";
		case 0:
			return "未发货";
		case 1:
			return "已发货";
		case 2:
			return "已收货完成";
		case 3:
			return "已取消";
		case 4:
			return "退款申请";
		case 5:
			return "同意退款";
		case 6:
			return "已收到货物等待退款";
		case 7:
			return "退款成功";
		case 8:
			return "退款申请退回";
		case 9:
			return "已评价";
		case 10:
			return "退款关闭";
		case 11:
			return "未退款关闭";
		case 41:
			return "退货申请";
		case 50:
			return "退货中";
		case 51:
			return "已输入退货快递单号";
		case 80:
			return "退货申请退回";
		default:
			return "";
		}
	}

	/**
	 * Reads Wplist directly, so any change to that list must be followed by notifyDataSetChanged.
	 */
	class AllorderAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return Wplist.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<Products> products = Wplist.get(groupPosition).getProducts();
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Wplist.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Child rows read Wplist directly in getChildView rather than going through getChild,
			// which returns null.
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.listview_wait_send_item, null);
			}
			final Orderbeen orderbeen = Wplist.get(groupPosition);
			convertView.findViewById(R.id.g_divider).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
			TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
			tv_productName.setText("订单号：" + orderbeen.getOrderNo());
			((TextView) convertView.findViewById(R.id.tv_didn_tSend)).setText(statusText(orderbeen));
			// Set on every bind, so a recycled row opens the order it now shows, captured in the
			// final orderbeen.
			tv_productName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到订单详情界面
					Intent intent = new Intent(activity, OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					// The fragment's own startActivityForResult, so the result comes back to this
					// fragment's onActivityResult.
					startActivityForResult(intent, 0);
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.wait_pay_child_item, null);
			}
			Orderbeen orderbeen = Wplist.get(groupPosition);
			Products products = orderbeen.getProducts().get(childPosition);
			((TextView) convertView.findViewById(R.id.tv_productName)).setText(products.getProductName() + "");
			((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + products.getPrice());
			((TextView) convertView.findViewById(R.id.tv_pnum)).setText("购买数量：" + products.getPnum());
			UILUtils.displayImage(products.getProductImg(), (ImageView) convertView.findViewById(R.id.iv_goods));
			TextView tv_realpay = (TextView) convertView.findViewById(R.id.tv_realpay);
			TextView tv_ptotalNum = (TextView) convertView.findViewById(R.id.tv_ptotalNum);
			// Order totals are filled on every child row but shown only on the last; for example,
			// in a three-product order only childPosition 2 shows them.
			tv_realpay.setText("实付:￥" + orderbeen.getRealPay());
			tv_ptotalNum.setText("数量：" + orderbeen.getProductNum());
			// 只在订单的最后一件商品下显示合计
			tv_realpay.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
			tv_ptotalNum.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
			// Hides three controls of the shared child layout (tv_quxiao, tv_paynow, iv_delete) in
			// this list.
			convertView.findViewById(R.id.tv_quxiao).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_paynow).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
			return convertView;
		}
	}
}
