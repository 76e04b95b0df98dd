/*
 * Shows the user's unpaid orders as an expandable list. Each order is a group headed by its order
 * number, and each of its products is a child row; the last child row also carries the amount due,
 * the quantity and the cancel and pay buttons. getwaitpay posts the token fields with the current
 * pageNo, then either replaces Wplist (page 1) or appends to it and advances pageNo. The adapter
 * reads Wplist directly. Pulling down, returning with request code 3, or a delete reply carrying a
 * msg reloads page 1, while pulling up fetches the next page.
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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.activity.PayOrderActivity;
import com.hzy.wjh.bean.CommonOrderBean;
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

/**
 *@类说明 （待付款界面）
 */
public class WaitPayFragment2 extends baseFragment {
	private PullToRefreshExpandableListView pullToRefreshListView;
	/**
	 * Root view, inflated once and kept across view recreation; onDestroyView detaches it so
	 * onCreateView can return it again.
	 */
	private View view;
	private FragmentActivity activity;
	private WaitpayAdapter adapter;
	private ExpandableListView  expandableListView;
	/**
	 * Header holding the no-orders hint; it is attached only while page 1 comes back empty.
	 */
	private View inflate;
	private View relative_orderhint;
	
	/**
	 * Next page to request. It resets to 1 for a full reload and rises only after a page returns
	 * at least one order, so an empty page leaves it unchanged and the next pull-up asks for the
	 * same page again.
	 */
	private int pageNo=1;
	/**
	 * Orders shown by the adapter, one group each; cleared when page 1 arrives and appended to for
	 * later pages.
	 */
	private List<Orderbeen> Wplist = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.order_expandable_listview, container, false);
			initview();
		}
			// Runs on every view creation, not only the first, so coming back to this fragment
			// always reloads from page 1.
			showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
			pageNo=1;
			getwaitpay();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 得到所有待付款的信息
	 */
	private void getwaitpay() {
		String token = SingleToken.getToken();
		if (token!=null) {
			Map<String, String> params = new HashMap<String, String>();
					String timeStamp = TimeUtil.timeStamp();
					// The token goes out DES-encrypted with the shared key, together with the
					// plain timestamp and the encrypted concatenation of token and timestamp.
					params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
					params.put("stamp", timeStamp);
					params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
					// The reply handler reads pageNo again to choose between replacing and
					// appending, so it describes the page requested only if nothing changes it
					// meanwhile.
					params.put("pageNo",pageNo+"");
					HTTPUtils.post(activity, "http://203.0.113.1:82/shopapp/wait_pay_orders.do", params, new VolleyListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Ends the pull indicator and spinner so the list can be pulled again,
							// then reports the failure.
							pullToRefreshListView.onRefreshComplete();
							disMissDialog();
							ToastUtils.showToast(activity, "网络连接错误！");
						}
						@Override
						public void onResponse(String response) {
							System.out.println(response);
							// A reply that is not JSON is handled like a network error.
							if (JsonUtil.IsJson(response)) {
								Orderdata orderdata = GsonUtils.parseJSON(response,Orderdata.class);
								List<Orderbeen> list = orderdata.getList();
								// Page 1 replaces the data: clearing first removes stale orders
								// even when the reply carries no list.
								if (pageNo==1) {
									Wplist.clear();
									// With no list at all, hide the hint and header, show the
									// emptied list and return before the append step.
									if (list==null) {
										relative_orderhint.setVisibility(View.GONE);
										if (inflate!=null) {
											expandableListView.removeHeaderView(inflate);
										}
										disMissDialog();
										adapter.notifyDataSetChanged();
										pullToRefreshListView.onRefreshComplete();
										return;
									}
									
									// With orders, hide the hint and drop the header; with an
									// empty list, show the hint and add the header only when none
									// is attached, so repeated empty reloads never add it twice.
									if (list.size()>0) {
										relative_orderhint.setVisibility(View.GONE);
										if (inflate!=null) {
											expandableListView.removeHeaderView(inflate);
										}
									}else {
										relative_orderhint.setVisibility(View.VISIBLE);
										if (expandableListView.getHeaderViewsCount()<1) {
											expandableListView.addHeaderView(inflate);
										}
									}
								}
								// Appends the page and advances pageNo; for example, after page 1
								// returns orders pageNo becomes 2, so the next pull-up requests
								// page 2.
								if (list!=null) {
									if (list.size()>0) {
										Wplist.addAll(list);
										pageNo++;
									}
									disMissDialog();
									adapter.notifyDataSetChanged();
									pullToRefreshListView.onRefreshComplete();
									// Every group is expanded after each load so all products are
									// visible without tapping.
									for(int i=0; i<adapter.getGroupCount(); i++)
								    {
								      expandableListView.expandGroup(i);
								    }
								}else {
									disMissDialog();
									pullToRefreshListView.onRefreshComplete();
								}
							}else {
								disMissDialog();
								pullToRefreshListView.onRefreshComplete();
								ToastUtils.showToast(activity, "网络连接错误！");
							}
						}
					});
		}
	}
	
	private void initview() {
		pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
		// BOTH mode lets a top pull reload and a bottom pull load more; only the bottom labels are
		// customised.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示

		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");// 刷新时
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");// 下来达到一定距离时，显示的提示
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				
				// A top pull resets to page 1; a bottom pull keeps pageNo, which already points at
				// the next unloaded page.
				if (pullToRefreshListView.isHeaderShown()) {
					Log.e("TAG", "onPullDownToRefresh");
					pageNo=1;
				}
				getwaitpay();
			}
		});
		expandableListView = pullToRefreshListView.getRefreshableView();
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		//获取无订单时提示
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		// The header is added before setAdapter, the order older ListView-based widgets require
		// for header views.
		expandableListView.addHeaderView(inflate);
		adapter = new WaitpayAdapter();
		// Neither indicator nor dividers are drawn; the group row shows its own divider view.
		expandableListView.setGroupIndicator(null); 
		expandableListView.setDivider(null);
		expandableListView.setAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 3 is used for both order detail and payment, so returning from either reloads page
		// 1 whatever the result code.
		case 3:
			pageNo=1;
			getwaitpay();
			break; 
		} 
	}

	
	/**
	 * Adapter over Wplist with orders as groups and their products as children; it keeps no copy,
	 * so changes to Wplist appear on notifyDataSetChanged.
	 */
	class WaitpayAdapter extends BaseExpandableListAdapter{

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean arg1, View convertview, ViewGroup arg3) {
			Viewholder viewholder; 
			if (convertview == null) { 
				convertview = activity.getLayoutInflater().inflate(R.layout.listview_wait_pay_item,null); 
				View  g_divider= convertview.findViewById(R.id.g_divider);
				TextView tv_productName = (TextView) convertview.findViewById(R.id.tv_productName);
				viewholder = new Viewholder(g_divider,tv_productName);
				convertview.setTag(viewholder); 
			} else{ 
				viewholder = (Viewholder) convertview.getTag(); 
			}
			// Hidden only above the first order, so the divider appears between orders and not at
			// the top.
			if (groupPosition==0) {
				viewholder.g_divider.setVisibility(View.GONE);
			}else {
				viewholder.g_divider.setVisibility(View.VISIBLE);
			} 
			final Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号："+orderbeen.getOrderNo()); 
			viewholder.tv_productName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Intent intent = new Intent(activity, OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					// Request code 3 makes onActivityResult reload the list after the detail
					// screen closes.
					startActivityForResult(intent,3);
				}
			});  
			// An empty click listener consumes taps on the rest of the row, so tapping a group
			// does not collapse it.
			convertview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			return convertview; 
		}
		
		
		/**
		 * Kept in the row tag so recycled group rows skip the view lookups.
		 */
		class Viewholder{
			View g_divider;
			CheckBox Isselect;
			TextView tv_productName;
			
			private Viewholder(View g_divider, TextView tv_productName) {
				this.g_divider = g_divider;
				this.tv_productName = tv_productName;
			} 
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, for groups and children alike.
			return groupPosition;
		}
		
		
		@Override
		public int getGroupCount() {
			return Wplist==null?0:Wplist.size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return Wplist.get(groupPosition);
		}
		
		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView , ViewGroup parent) {
			final Viewholder2 viewholder;
			if (convertView==null) { 
				convertView = activity.getLayoutInflater().inflate(R.layout.wait_pay_child_item, null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				TextView tv_realpay = (TextView) convertView.findViewById(R.id.tv_realpay);
				TextView tv_ptotalNum = (TextView) convertView.findViewById(R.id.tv_ptotalNum);
				TextView tv_paynow = (TextView) convertView.findViewById(R.id.tv_paynow);
				TextView tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				viewholder = new Viewholder2(tv_productName,tv_price,tv_pnum,tv_realpay,tv_ptotalNum,tv_paynow,iv_goods,iv_delete,tv_quxiao);
				convertView.setTag(viewholder); 
			}else {
				viewholder = (Viewholder2) convertView.getTag(); 
			}
			
			final Orderbeen orderbeen = Wplist.get(groupPosition);
			// childPosition indexes the order's products list, whose size getChildrenCount
			// reported.
			final Products products = orderbeen.getProducts().get(childPosition);
			viewholder.tv_productName.setText(products.getProductName()+"");
			//查看商品详情，按商品uuid
			convertView.findViewById(R.id.child_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Products products = orderbeen.getProducts().get(childPosition);
					Intent intent = new Intent(activity, DetailActivity.class);
					// The detail screen receives a Plist built from this product's fields, with
					// null passed for one of them.
					Plist plist = new Plist(products.getProductUuid(), products.getCreateTime(),
							products.getSeqNo(), products.getProductName(), null,
							products.getPrice(), Double.valueOf(products.getMarketPrice()), products.getProductImg());
					intent.putExtra("plist", plist);
					startActivity(intent);
				}
			}); 
			viewholder.tv_price.setText("￥"+products.getPrice());
			viewholder.tv_pnum.setText("购买数量："+products.getPnum());
			UILUtils.displayImage(products.getProductImg(), viewholder.iv_goods);
			// Only the last product of an order shows the totals and buttons; with three products,
			// child 2 shows them and children 0 and 1 hide them. Both branches set visibility
			// because recycled rows keep their old state.
			if (childPosition==Wplist.get(groupPosition).getProducts().size()-1) {
				viewholder.tv_realpay.setText("应付:￥"+orderbeen.getRealPay());
				viewholder.tv_realpay.setVisibility(View.VISIBLE);
				viewholder.tv_ptotalNum.setText("数量："+orderbeen.getProductNum());
				viewholder.tv_ptotalNum.setVisibility(View.VISIBLE);
				viewholder.tv_quxiao.setVisibility(View.VISIBLE);
				viewholder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Orderbeen orderbeen =  Wplist.get(groupPosition);
						// Cancelling goes through a confirmation dialog first.
						ConfirmOrderOperate(orderbeen);
					}
				});
				viewholder.tv_paynow.setVisibility(View.VISIBLE);
				viewholder.tv_paynow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Orderbeen orderbeen =  Wplist.get(groupPosition);
						// Payment receives only the order number and the amount due.
						CommonOrderBean commonOrderBean = new CommonOrderBean(orderbeen.getOrderNo(),orderbeen.getRealPay());
						intent2pay(commonOrderBean);
					}
				});
			}else {
				viewholder.tv_realpay.setVisibility(View.GONE);
				viewholder.tv_ptotalNum.setVisibility(View.GONE);
				viewholder.tv_quxiao.setVisibility(View.GONE);
				viewholder.tv_paynow.setVisibility(View.GONE);
			}
			
			return convertView;
		} 
		
		class Viewholder2{
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_realpay;
			TextView tv_ptotalNum;
			TextView tv_paynow;
			ImageView iv_goods;
			ImageView iv_delete;
			TextView tv_quxiao;
			public Viewholder2(TextView tv_productName, TextView tv_price,
					TextView tv_pnum, TextView tv_realpay,
					TextView tv_ptotalNum, TextView tv_paynow,
					ImageView iv_goods, ImageView iv_delete,
					TextView tv_quxiao) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.tv_realpay = tv_realpay;
				this.tv_ptotalNum = tv_ptotalNum;
				this.tv_paynow = tv_paynow;
				this.iv_goods = iv_goods;
				this.iv_delete = iv_delete;
				this.tv_quxiao = tv_quxiao;
			} 
		}
 
		@Override
		public int getChildrenCount(int position) {
			// A null products list counts as zero children, so getChildView is never asked for a
			// row of that order.
			List<Products> products = Wplist.get(position).getProducts();
			return products==null?0:products.size();
		}

		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}
 
	}

	//列表-->支付界面
	private void intent2pay(CommonOrderBean commonOrderBean) { 
			// Request code 3 makes onActivityResult reload page 1 after payment returns.
			Intent intent = new Intent(activity, PayOrderActivity.class);
			intent.putExtra("CommonOrderBean", commonOrderBean);
			startActivityForResult(intent, 3);
	}
  
	//删除订单
	private void del_order(Orderbeen orderbeen, String otype) {
		// Sends the same token fields as getwaitpay plus the order number and otype; the cancel
		// dialog passes "0".
		String token = SingleToken.getToken();
		if (token!=null) {
			Map<String, String> params = new HashMap<String, String>();
					String timeStamp = TimeUtil.timeStamp();
					params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
					params.put("stamp", timeStamp);
					params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
					params.put("orderNo", orderbeen.getOrderNo()+"");
					params.put("otype", otype+"");
					HTTPUtils.post(activity, "http://203.0.113.1:82/shopapp/mod_order.do", params, new VolleyListener() {
						// Network errors are ignored here, so nothing is shown and the list stays
						// as it was.
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
						@Override
						public void onResponse(String response) {
							System.out.println(response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// getString throws when msg is absent or the reply is not JSON;
								// that exception is only printed and no reload happens.
								String msg = jsonObject.getString("msg");
								if (msg!=null) {
									ToastUtils.showToast(activity,msg+"");
									pageNo=1;
									getwaitpay();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	@Override
	public void onDestroyView() {
		// The view lives on in the field and is returned again by onCreateView, so it must leave
		// its old container, which rejects adding a view that still has a parent.
		ViewGroup vp = (ViewGroup) view.getParent();
		vp.removeView(view); 
		super.onDestroyView();
	}

	/**
	 * @修改说明：取消订单
	 */
	private void ConfirmOrderOperate(final Orderbeen orderbeen) { 
		// Confirming through button1 sends del_order with otype "0" and closes the dialog, while
		// button2 only closes it.
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("订单删除");
		TextView tv_Ordercontent= (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("是否要删除订单号为:"+orderbeen.getOrderNo()+"的订单?");
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				del_order(orderbeen, "0");
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
}
