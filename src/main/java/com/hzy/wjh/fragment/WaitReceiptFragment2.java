/*
 * Shows the user's orders that are awaiting receipt as an expandable list, with one group per
 * order and one child row per product. Orders load page by page through a pull-to-refresh wrapper.
 * getwaitpay posts the encrypted token, a timestamp and pageNo; on page 1 it clears Wplist and
 * shows or hides the empty-state header, then appends any returned orders and advances pageNo. The
 * adapter reads Wplist by position, and the last product row of each order holds the totals and a
 * confirm button. That button opens a dialog whose confirm action posts through del_order and then
 * reloads from page 1.
 */
package com.hzy.wjh.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.bean.Orderbeen;
import com.hzy.wjh.bean.Orderdata;
import com.hzy.wjh.bean.Plist;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WaitReceiptFragment2 extends baseFragment {

	private View view;
	/**
	 * Next page to request. It is reset to 1 for a full reload and incremented only after a page
	 * returns at least one order, so an empty page is asked for again on the next pull-up.
	 */
	private int pageNo = 1;
	private ExpandableListView expandableListView;
	private PullToRefreshExpandableListView pullToRefreshListView;
	/**
	 * Backing data for the adapter. It is cleared only when a page-1 response arrives, so the old
	 * rows stay visible until the reload answers.
	 */
	private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();// 待收货订单集合
	private WaitpayAdapter adapter;
	private FragmentActivity activity;
	/**
	 * Header view holding the empty-state hint; initview adds it to the list once, and getwaitpay
	 * later removes or re-adds it depending on page-1 results.
	 */
	private View inflate;
	/**
	 * Hint layout inside the header; its visibility is switched together with the header.
	 */
	private View relative_orderhint;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 triggers a reload. The detail screen is started from the group
		// header's order-number click.
		if (resultCode == 3) {// 订单详情返回后刷新
			pageNo = 1;
			getwaitpay();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();

		// The inflated view is kept across onCreateView calls so that initview, the listeners and
		// the header are set up once; onDestroyView detaches it so it can be attached again.
		if (view == null) {
			view = inflater.inflate(R.layout.order_expandable_listview,
					container, false);
			initview();
		}
		// Every view creation reloads from page 1 behind a spinner dialog, which the request
		// callbacks dismiss.
		pageNo = 1;
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		getwaitpay();
		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	
	// 待收货
	private void getwaitpay() {
		// Without a token no request is sent and neither callback runs.
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// The token is DES-encrypted; encyStr encrypts the token followed by the same stamp
			// that is also sent in plain.
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/wait_receipt_orders.do",
					params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// On failure, Wplist and pageNo stay unchanged, so the next pull retries the
					// same page.
					pullToRefreshListView.onRefreshComplete();
					disMissDialog();
					ToastUtils.showToast(activity, "网络连接错误！");
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
				
					//判断是否连接是Json数据 
					if(!JsonUtil.IsJson(response)){
						//解析网络数据失败
						ToastUtils.showToast(activity, "网络连接错误！");
						pullToRefreshListView.onRefreshComplete();
						disMissDialog();
						
					}else{
						
						Orderdata orderdata = GsonUtils.parseJSON(response, Orderdata.class);
						List<Orderbeen> list = orderdata.getList();
						
						// Only the first page replaces the list; later pages append to it.
						if (pageNo == 1) {
							
							Wplist.clear();
							
							//判断返回的数据是否为空
							if(list == null){
								relative_orderhint.setVisibility(View.GONE);
								//如果HeaderView存在，移除
								if(inflate !=null){
									expandableListView.removeHeaderView(inflate);
								}
								adapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
								disMissDialog();
								return;
							}
							
							//数据处理
							if (list.size() > 0) {
								relative_orderhint.setVisibility(View.GONE);
								//如果HeaderView存在，移除
								if(inflate !=null){
									expandableListView.removeHeaderView(inflate);
								}
							}else{
								// An empty page 1 shows the hint. The header count check keeps the
								// header from being added a second time when it is already
								// present.
								relative_orderhint.setVisibility(View.VISIBLE);
								//判断HeaderView的数量
								int headerViewsCount = expandableListView.getHeaderViewsCount();
								if(headerViewsCount < 1){
									expandableListView.addHeaderView(inflate);
								}
							}
						}
						// For any page, e.g. page 1 returning 5 orders fills Wplist with 5 and
						// sets pageNo to 2; if page 2 then returns an empty list, nothing is added
						// and pageNo stays 2.
						if(list != null){
							if (list.size() > 0) {
								Wplist.addAll(list);
								pageNo++;
							}
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
							disMissDialog();
							// Every group is expanded after each load so the product rows are
							// always visible; groups have no indicator arrow to expand them by
							// hand.
							for(int i = 0;i< adapter.getGroupCount();i++){
								expandableListView.expandGroup(i);
							}
						}else{
							pullToRefreshListView.onRefreshComplete();
							disMissDialog();
						}
					}
				}
			});
		}
	}

	private void initview() {
		
		pullToRefreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.list);
		
		// BOTH enables pull-down, which resets pageNo in onRefresh, and pull-up, which keeps
		// pageNo and fetches the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Only the pull-up footer gets labels; its pull and refreshing labels are blanked.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// isHeaderShown is true when the refresh came from pulling down, so only
						// that gesture restarts at page 1.
						if (pullToRefreshListView.isHeaderShown()) {
							Log.e("TAG", "onPullDownToRefresh");
							pageNo = 1;

						}
						getwaitpay();
					}
				});
		
		
		
		expandableListView = pullToRefreshListView
				.getRefreshableView();

		// Inflated without a parent because the list itself hosts it as a header view.
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		// The header is added before setAdapter; getwaitpay later removes and re-adds it as
		// results change.
		expandableListView.addHeaderView(inflate);
		expandableListView.setDivider(null);
		adapter = new WaitpayAdapter();
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);

	}
	/**
	 * 确认收货
	 * @param orderbeen
	 */
	private void ConfirmOrderOperate(final Orderbeen orderbeen) {

		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("确认收货");

		TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("订单号为:" + orderbeen.getOrderNo() + "的商品是否真的收到了？");

		dialog.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm button passes otype "2" to del_order and closes the dialog;
						// the list refreshes once the server answers.
						del_order(orderbeen, "2");

						dialog.dismiss();

					}
				});

		dialog.findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();

	}

	/**
	 * Posts the order number and otype with the same token, stamp and encyStr fields as
	 * getwaitpay.
	 */
	private void del_order(final Orderbeen orderbeen, String otype) {

		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("orderNo",orderbeen.getOrderNo() + "");
			params.put("otype", otype + "");
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/mod_order.do",
					params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A missing "msg" key throws JSONException, which is caught, so the reload
						// below still runs.
						String msg = jsonObject.getString("msg");
						if (msg != null) {
							ToastUtils.showToast(activity, msg + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reloads from page 1 after any parsed or unparsed response so the list
					// matches the server's current set of orders.
					pageNo = 1;
					getwaitpay();
				}
			});
		}
	}

	class WaitpayAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int arg0, int arg1) {
			return null;

		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean arg2, View convertView,
				ViewGroup arg4) {

			Viewholder2 viewholder;

			if (convertView == null) {

				convertView = activity.getLayoutInflater().inflate(
						R.layout.wait_receipt_child_item, null);

				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				TextView tv_realpay = (TextView) convertView.findViewById(R.id.tv_realpay);
				TextView tv_ptotalNum = (TextView) convertView.findViewById(R.id.tv_ptotalNum);
				TextView tv_sure = (TextView) convertView.findViewById(R.id.tv_sure);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				viewholder = new Viewholder2(tv_productName, tv_price, tv_pnum, tv_realpay,
						tv_ptotalNum, tv_sure,iv_goods);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder2) convertView.getTag();
			}
			// Group and child are looked up by position in Wplist, which must not change between
			// getChildrenCount and this call.
			final Orderbeen orderbeen = Wplist.get(groupPosition);

			Products products = orderbeen.getProducts().get(childPosition);

			viewholder.tv_productName.setText(products.getProductName() + "");
			viewholder.tv_price.setText("￥" + products.getPrice());
			viewholder.tv_pnum.setText("购买数量：" + products.getPnum());

			convertView.findViewById(R.id.child_item).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					// Looked up again at click time from the captured positions rather than using
					// the values bound when the row was drawn.
					Orderbeen orderbeen = Wplist.get(groupPosition);

					Products products = orderbeen.getProducts().get(childPosition);
					Intent intent 	  = new 	Intent(activity, DetailActivity.class);
					// Builds the product object DetailActivity expects, passing null for one field
					// and converting the market price with Double.valueOf.
					Plist plist 	  = new 	Plist(products.getProductUuid(),products.getCreateTime(), products.getSeqNo(),
							                        products.getProductName(),
							                        null,products.getPrice(),
							                        Double.valueOf(products.getMarketPrice()),
							                        products.getProductImg());
					intent.putExtra("plist", plist);
					startActivity(intent);
					
				}
			});
			
			// Only the last product row of an order shows the paid amount, item count and confirm
			// button. For an order with 3 products, child 2 shows them and children 0 and 1 hide
			// them; the else branch is needed because recycled rows may still show them.
			if (childPosition == Wplist.get(groupPosition).getProducts().size() - 1) {
				viewholder.tv_realpay.setText("实付￥" + orderbeen.getRealPay() + "");
				viewholder.tv_realpay.setVisibility(View.VISIBLE);
				viewholder.tv_ptotalNum.setText("数量：" + orderbeen.getProductNum() + "");
				viewholder.tv_ptotalNum.setVisibility(View.VISIBLE);
				viewholder.tv_sure.setVisibility(View.VISIBLE);
				viewholder.tv_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Orderbeen orderbeen = Wplist.get(groupPosition);
						ConfirmOrderOperate(orderbeen);
					}
				});

			} else {
				viewholder.tv_realpay.setVisibility(View.GONE);
				viewholder.tv_ptotalNum.setVisibility(View.GONE);
				viewholder.tv_sure.setVisibility(View.GONE);
			}
			// Loads the product image into the recycled ImageView on every bind.
			UILUtils.displayImage(products.getProductImg(), viewholder.iv_goods);

			return convertView;
		}

		@Override
		public int getChildrenCount(int position) {
			// A null product list counts as zero children.
			List<Products> products = Wplist.get(position).getProducts();
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Wplist.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return Wplist == null ? 0 : Wplist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group ids are plain positions, so they change whenever Wplist is reordered or
			// reloaded.
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean arg1,
				View convertview, ViewGroup arg3) {

			Viewholder viewholder;
			if (convertview == null) {
				convertview = activity.getLayoutInflater().inflate(
						R.layout.listview_wait_receipt_item, null);
				TextView tv_productName = (TextView) convertview.findViewById(R.id.tv_productName);

				View g_divider = convertview.findViewById(R.id.g_divider);

				viewholder = new Viewholder(g_divider, tv_productName);

				convertview.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertview.getTag();
			}
			Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号：" + orderbeen.getOrderNo());

			// Tapping the order number opens the order detail screen with request code 3; the
			// result is handled in onActivityResult.
			viewholder.tv_productName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Orderbeen orderbeen = Wplist.get(groupPosition);

					Intent intent = new Intent(activity,OrderDetailActivity.class);

					intent.putExtra("orderNo", orderbeen.getOrderNo());

					startActivityForResult(intent, 3);
				}
			});

			// The first group hides its top divider; every other group shows it.
			if (groupPosition == 0) {
				viewholder.g_divider.setVisibility(View.GONE);
			} else {
				viewholder.g_divider.setVisibility(View.VISIBLE);
			}

			// This listener takes the row's taps so they don't reach the list's own group-click
			// handling, which keeps the groups from collapsing.
			convertview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

			return convertview;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Caches the group row's views in the row tag so findViewById runs only when a row is
		 * first inflated.
		 */
		class Viewholder {
			private Viewholder(View g_divider, TextView tv_productName) {
				this.g_divider = g_divider;
				this.tv_productName = tv_productName;
			}

			View g_divider;

			TextView tv_productName;

		}

		/**
		 * Caches the product row's views the same way; the totals and confirm views are shown or
		 * hidden per bind.
		 */
		class Viewholder2 {

			private Viewholder2(TextView tv_productName, TextView tv_price,
					TextView tv_pnum,

					TextView tv_realpay, TextView tv_ptotalNum, TextView tv_sure,ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;

				this.tv_realpay = tv_realpay;
				this.tv_ptotalNum = tv_ptotalNum;
				this.tv_sure = tv_sure;
				this.iv_goods = iv_goods;

			}

			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_realpay;
			TextView tv_ptotalNum;
			TextView tv_sure;
			ImageView iv_goods;

		}

	}

	@Override
	public void onDestroyView() {
		//从父布局移除缓存的view，以便再次创建时复用
		ViewGroup parent=(ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}
	
	
}
