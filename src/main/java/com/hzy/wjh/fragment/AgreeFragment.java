/*
 * Shows a paginated list of orders, each order a group whose products are its children, and lets
 * the user enter a return tracking number and pick a shipping company for an order. getwaitpay
 * posts to has_check_orders.do and pages results into Wplist, and pull-down or pull-up refresh
 * calls it again with pageNo reset or kept. getregoodLogic loads the shipping companies into
 * logicList, which ConfirmOrderOperate hands to the dialog's list. The dialog's confirm button
 * calls submit, which reloads page 1 on success. Tapping a product's comment view swaps the list
 * for the linear_comment panel and stores that product and its order number in fields.
 */
package com.hzy.wjh.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.adapter.WuliuAdapter;
import com.hzy.wjh.bean.Logic;
import com.hzy.wjh.bean.Orderbeen;
import com.hzy.wjh.bean.Orderdata;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Products;
import com.hzy.wjh.bean.logicbean;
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

public class AgreeFragment extends baseFragment implements View.OnClickListener,PopupWindow.OnDismissListener{
	private FragmentActivity activity;
	private View view;
	private  ExpandableListView expandableListView;
	/**
	 * Page number sent with the next order request. It starts at 1 and is set back to 1 by a
	 * pull-down or a successful submit. It grows by one only when a page returns at least one
	 * order.
	 */
	private int pageNo=1;
	private WaitpayAdapter adapter;
	private PullToRefreshExpandableListView pullToRefreshListView;
	/**
	 * Orders backing the adapter, one group per order. It is cleared only when a page-1 response
	 * arrives, so later pages are appended to what is already shown.
	 */
	private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();
	private Orderdata orderdata;
	/**
	 * Header view holding the empty-order hint. initview adds it, getwaitpay removes it when page
	 * 1 is null or non-empty, and adds it back when page 1 comes back empty.
	 */
	private View inflate;
	private View relative_orderhint;

	
	  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  activity = getActivity();
		// The inflated view is cached and reused when the fragment's view is created again.
		// onDestroyView detaches it from its old parent so it can be returned here again.
		if (view==null) {
			   view = inflater.inflate(R.layout.order_expandable_listview, container, false);
			   initview();
		}

			// Both requests run on every onCreateView, including when the cached view is reused,
			// using whatever pageNo currently holds.
			getwaitpay();
			getregoodLogic();
		  return view;
	}
	  /**
	   * Loads the shipping companies shown in the return dialog. It runs only with a non-null,
	   * non-empty token, and an error response is ignored.
	   */
	  private void getregoodLogic() {
			String token = SingleToken.getToken();
			if (token!=null&&!token.isEmpty()) {
				Map<String, String> params = new HashMap<String, String>();
				String timeStamp = TimeUtil.timeStamp();
				// Same request signature as the other two requests: the token encrypted with the
				// shared DES key, the timestamp in plain form, and token plus timestamp encrypted
				// together.
				params.put("token", DesUtil.encrypt(token,SingleDESkey.getDESkey()));
				params.put("stamp", timeStamp);
				params.put("encyStr", DesUtil.encrypt(token + timeStamp,SingleDESkey.getDESkey()));	
				params.put("pageNo",pageNo+"");	

				HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/logics.do", params,
						new VolleyListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
							}
							@Override
							public void onResponse(String response) {
								Logic logic = GsonUtils.parseJSON(response, Logic.class);
								if (logic!=null) {
									// logicList stays null until a response parses, so a dialog
									// opened before then gets whatever value it holds at that
									// moment.
									logicList = logic.getList();
								}
														}
						});
			}
		}
	  @Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Requests page pageNo of orders and merges it into Wplist. Every path ends by calling
	 * disMissDialog and onRefreshComplete, so the loading dialog and the refresh spinner stop even
	 * on errors or bad bodies.
	 */
	private void getwaitpay() {
			String token = SingleToken.getToken();
			// Unlike getregoodLogic, only null is rejected here, so an empty token still sends a
			// request.
			if (token!=null) {
				Map<String, String> params = new HashMap<String, String>();
				String timeStamp = TimeUtil.timeStamp();
				params.put("token", DesUtil.encrypt(token,SingleDESkey.getDESkey()));
				params.put("stamp", timeStamp);
				params.put("encyStr", DesUtil.encrypt(token + timeStamp,SingleDESkey.getDESkey()));	
				params.put("pageNo",pageNo+"");	

				HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/has_check_orders.do", params,
						new VolleyListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								disMissDialog();
								pullToRefreshListView.onRefreshComplete();
							}
							@Override
							public void onResponse(String response) {
								 System.out.println(response);
									
								// A body that is not JSON shows a network error toast and leaves
								// Wplist and pageNo unchanged.
								if (!JsonUtil.IsJson(response)) {
									ToastUtils.showToast(activity, "网络连接错误！");
									disMissDialog();
									pullToRefreshListView.onRefreshComplete();
									
								}else{
								orderdata = GsonUtils.parseJSON(response, Orderdata.class);
								List<Orderbeen> list = orderdata.getList();
								// Only page 1 replaces the list. For example, after a pull-down
								// pageNo is 1, the old orders are cleared, and the hint header is
								// set up from the new result.
								if (pageNo==1) {
									Wplist.clear();
									// A null page-1 list hides the hint and removes the header, so
									// nothing marks the list as empty. It then refreshes the
									// cleared adapter and returns before the append step.
									if (list==null) {
										relative_orderhint.setVisibility(View.GONE);
									if (inflate!=null) {
										expandableListView.removeHeaderView(inflate);
										}
										adapter.notifyDataSetChanged();
										disMissDialog();
										pullToRefreshListView.onRefreshComplete();
										return;
									}
									if (list.size()>0) {
										relative_orderhint.setVisibility(View.GONE);
										if (inflate!=null) {
											expandableListView.removeHeaderView(inflate);
											}
									}else{
										relative_orderhint.setVisibility(View.VISIBLE);
										// Guards against adding the hint header a second time when
										// it is still attached.
										if (expandableListView.getHeaderViewsCount()<1) {
											expandableListView.addHeaderView(inflate);
											
										}
									}
								}
								// A page with orders is appended and advances pageNo. For example,
								// if page 1 returns 10 orders, pageNo becomes 2, and a pull-up
								// then asks for page 2. If page 2 is empty, nothing is appended
								// and pageNo stays 2, so the next pull-up asks for page 2 again.
								if (list!=null) {
									if (list.size()>0) {
										Wplist.addAll(list);
										pageNo++;
									}
									disMissDialog();
									adapter.notifyDataSetChanged();
									pullToRefreshListView.onRefreshComplete();
									// Every group is expanded after each load, so each order's
									// products are shown without a tap.
									for (int i = 0; i < adapter.getGroupCount(); i++) {
										expandableListView.expandGroup(i);
										
									}
								}else{
									disMissDialog();
									pullToRefreshListView.onRefreshComplete();
								}
							}
							}
						});
			}
		}

	private void initview() {
		linear_comment = view.findViewById(R.id.linear_comment);
		iv_product = (ImageView) view.findViewById(R.id.iv_product);
		tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
		// Refresh works at both ends. Only the pull-up (end) labels are customised: the pull and
		// refreshing labels are blank and a release label is shown.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>(){
			 @Override  
	            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {  
	                // If the header is shown, the gesture was a pull-down, so the list restarts at
	                // page 1. A pull-up keeps pageNo and fetches the next page.
	                if (pullToRefreshListView.isHeaderShown()){
	                	 Log.e("TAG","onPullDownToRefresh");  
		                	pageNo = 1;
	                }  
	               getwaitpay();
	            }  
			
		});
		expandableListView = pullToRefreshListView.getRefreshableView();
		// The hint header must be added before setAdapter, and it starts attached, so the hint
		// area is present until the first response decides.
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		expandableListView.addHeaderView(inflate);
		adapter = new WaitpayAdapter();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		expandableListView.setAdapter(adapter);
	
	}
	@Override
	public void onDestroyView() {
		 // Detaches the cached view so that reusing it in onCreateView does not hit a view that
		 // still has a parent.
		 ViewGroup parent = (ViewGroup) view.getParent();  
	        parent.removeView(view);  
		super.onDestroyView();
	}
	 
		/**
		 * Groups are the orders in Wplist and children are each order's products. Both row types
		 * reuse views through holders stored in the view's tag.
		 */
		class WaitpayAdapter extends BaseExpandableListAdapter{
			@Override
			public Object getChild(int arg0, int arg1) {
				return null;
			}
	
			@Override
			public long getChildId(int arg0, int arg1) {
				return 0;
			}
	
			@Override
			public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {
				Viewholder2 viewholder2;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.waitcheck_order_listivew_item,
						null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				TextView tv_repnum = (TextView) convertView.findViewById(R.id.tv_repnum);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				TextView tv_regoodLogic = (TextView) convertView.findViewById(R.id.tv_regoodLogic);
				TextView tv_submit = (TextView) convertView.findViewById(R.id.tv_submit);
				EditText et_goodno = (EditText) convertView.findViewById(R.id.et_goodno);
				View linear_tuihuo = convertView.findViewById(R.id.linear_tuihuo);
				viewholder2 = new Viewholder2(tv_productName, tv_price, tv_pnum, tv_repnum,tv_comment,tv_regoodLogic,iv_goods,linear_tuihuo,tv_submit,et_goodno);
				convertView.setTag(viewholder2);
			}else {
				viewholder2 = (Viewholder2) convertView.getTag();
				}
			// This line assumes the group's product list is non-null. getChildrenCount returns 0
			// for a null list, so no child row is requested in that case.
			final Products products=Wplist.get(groupPosition).getProducts().get(childPosition);
			viewholder2.tv_productName.setText(products.getProductName()+"");
			// Tapping the product row opens DetailActivity with a Plist built from the product's
			// fields. The position is read again from Wplist at click time.
			convertView.findViewById(R.id.child_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Products products = orderbeen.getProducts().get(childPosition);
					Intent intent = new Intent(activity,DetailActivity.class);
					Plist plist2 = new Plist(products.getProductUuid(), products.getCreateTime(), products.getSeqNo(), products.getProductName(),
							null, products.getPrice(), Double.valueOf(products.getMarketPrice()),products.getProductImg());
					intent.putExtra("plist", plist2);
					startActivity(intent);
				}
			});
			viewholder2.tv_price.setText("￥"+products.getPrice());
			viewholder2.tv_pnum.setText("购买数量："+products.getPnum());
			viewholder2.tv_repnum.setText("退货数量："+products.getRepnum());
			UILUtils.displayImage(products.getProductImg(), viewholder2.iv_goods);
			// Hides the order list and shows the comment panel filled with this product's image,
			// name and price. It records the product in commentpro and its order number in
			// orderNo.
			viewholder2.tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					UILUtils.displayImage(products.getProductImg(), iv_product);
					tv_product_name.setText(products.getProductName()+"");
					tv_price.setText("￥"+products.getPrice());
					commentpro=products;
					Orderbeen orderbeen = Wplist.get(groupPosition);
					orderNo=orderbeen.getOrderNo();
				}
			});
			// only the last product of an order shows the return section
			if(childPosition==Wplist.get(groupPosition).getProducts().size()-1){
				viewholder2.linear_tuihuo.setVisibility(View.VISIBLE);
			}else{
				viewholder2.linear_tuihuo.setVisibility(View.GONE);
			}
			final TextView tv_regoodLogic1 = viewholder2.tv_regoodLogic;
			viewholder2.tv_regoodLogic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			// The hint text is set for status 51 or 6 and cleared otherwise. Setting it every time
			// keeps reused rows from showing another order's text.
			int orderStatus = Wplist.get(groupPosition).getOrderStatus();
			if (orderStatus==51||orderStatus==6) {
				viewholder2.et_goodno.setText("已输入退货单号");
			}else{
				viewholder2.et_goodno.setText("");
			}
			// The tracking-number field works as a button: it opens the return dialog only when
			// the order's status is 50.
			viewholder2.et_goodno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					if(orderbeen.getOrderStatus()==50){
						ConfirmOrderOperate(orderbeen);
						}
				}
			});
				return convertView;
		}
			@Override
			public int getChildrenCount(int position) {
				// An order with no product list is shown as a group with zero children instead of
				// failing.
				List<Products> products = Wplist.get(position).getProducts();
				return products ==null?0 :products.size();
			}
	
			@Override
			public Object getGroup(int groupPosition) {
				return Wplist.get(groupPosition);
			}
	
			@Override
			public int getGroupCount() {
				return Wplist==null ? 0 :Wplist.size();
			}
	
			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}
	
			@Override
			public View getGroupView(final int groupPosition, boolean arg1, View convertview, ViewGroup arg3) {
				Viewholder viewholder;
			if (convertview==null) {
				convertview = activity.getLayoutInflater().inflate(R.layout.listview_waitcheck_item, null);
				View g_divider = convertview.findViewById(R.id.g_divider);
				
				
				TextView tv_productName = (TextView) convertview.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertview.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertview.findViewById(R.id.tv_pnum);
				TextView tv_regoodsmoney = (TextView) convertview.findViewById(R.id.tv_regoodsmoney);
				TextView tv_notsure = (TextView) convertview.findViewById(R.id.tv_tuihuo);
			
				
				viewholder = new Viewholder(g_divider, tv_productName, tv_price, tv_pnum,tv_regoodsmoney,tv_notsure);
				convertview.setTag(viewholder);
			}else {
				viewholder = (Viewholder) convertview.getTag();
				}
				// The first group hides its divider so the list does not start with one.
				if (groupPosition==0) {
					viewholder.g_divider.setVisibility(View.GONE);
				}else{
					viewholder.g_divider.setVisibility(View.VISIBLE);
				}
				
			Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号："+orderbeen.getOrderNo());
			viewholder.tv_price.setText("实付款：￥"+orderbeen.getRealPay());
			viewholder.tv_pnum.setText("数量："+orderbeen.getProductNum());
			// Tapping an order header opens OrderDetailActivity with that order's number.
			convertview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Intent intent = new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("orderNo",orderbeen.getOrderNo());
					startActivity(intent);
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
			class Viewholder{
				View g_divider;
				TextView tv_productName;
				TextView tv_price;
				TextView tv_pnum;
				TextView tv_regoodsmoney;
				TextView tv_notsure;
				private Viewholder(View g_divider,TextView tv_productName,
						TextView tv_price, TextView tv_pnum,
						TextView tv_regoodsmoney, TextView tv_notsure) {
					super();
					this.g_divider = g_divider;
					this.tv_productName = tv_productName;
					this.tv_price = tv_price;
					this.tv_pnum = tv_pnum;
					this.tv_regoodsmoney = tv_regoodsmoney;
					this.tv_notsure = tv_notsure;
				}
			}
			class Viewholder2{
				TextView tv_productName;
				TextView tv_price;
				TextView tv_pnum;
				TextView tv_repnum;
				TextView tv_comment;
				TextView tv_regoodLogic;
				ImageView iv_goods;
				View linear_tuihuo;
				TextView tv_submit;
				EditText et_goodno;

				
				public Viewholder2(TextView tv_productName, TextView tv_price,
						TextView tv_pnum, TextView tv_repnum,
						TextView tv_comment,
						TextView tv_regoodLogic, ImageView iv_goods,View linear_tuihuo,TextView tv_submit,EditText et_goodno) {
					super();
					this.tv_productName = tv_productName;
					this.tv_price = tv_price;
					this.tv_pnum = tv_pnum;
					this.tv_repnum = tv_repnum;
					this.tv_comment = tv_comment;
					this.tv_regoodLogic = tv_regoodLogic;
					this.iv_goods = iv_goods;
					this.linear_tuihuo = linear_tuihuo;
					this.tv_submit = tv_submit;
					this.et_goodno = et_goodno;
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
			
		}
		private WuliuAdapter adapter2;
		private List<logicbean> logicList;

		/**
		 * Sends the return tracking number and chosen shipping company for one order. An empty
		 * number is rejected with a toast before any request, and with a null or empty token no
		 * request is sent.
		 */
		private void submit(String sendGoodsNo ,String orderNo,String regoodLogic){
			if (sendGoodsNo.isEmpty()) {
				ToastUtils.showToast(activity, "请输入退货单号");
				return;
			}
			String token = SingleToken.getToken();
			if (token!=null&&!"".equals(token)) {
				Map<String, String> params = new HashMap<String, String>();
				String timeStamp = TimeUtil.timeStamp();
				params.put("token", DesUtil.encrypt(token,SingleDESkey.getDESkey()));
				params.put("encyStr", DesUtil.encrypt(token + timeStamp,SingleDESkey.getDESkey()));	
				params.put("stamp", timeStamp);
				params.put("orderNo", orderNo);
				params.put("sendGoodsNo",sendGoodsNo);
				params.put("regoodLogic",regoodLogic);
			
				HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/input_goodsno.do", params,
						new VolleyListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								ToastUtils.showToast(activity, R.string.network_error);
							}
							@Override
							public void onResponse(String response) {
								JSONObject jo;
								try {
									jo = new JSONObject(response);
									String msg = jo.getString("msg");
									boolean success = jo.getBoolean("success");
									// The server's msg is shown whether or not the call succeeded.
									if (msg!=null&&!"".equals(msg)) {
										ToastUtils.showToast(activity,msg+"");
									}
									// On success the list restarts at page 1, so the order's new
									// status and its field text are reloaded.
									if (success) {
										pageNo = 1;
										getwaitpay();
									}
									
								} catch (JSONException e) {
									// A body that is not JSON, or one missing the msg or success
									// keys, lands here and shows the network error toast.
									ToastUtils.showToast(activity, R.string.network_error);
									e.printStackTrace();
								}
							
								}
						});
			}
			
		}
		/**
		 * Builds a dialog with a shipping-company list and a tracking-number field. Confirm checks
		 * both inputs before calling submit, and cancel only closes the dialog.
		 */
		private void ConfirmOrderOperate(final Orderbeen orderbeen) {
			final Dialog dialog = new Dialog(activity);
			dialog.setContentView(R.layout.custom_dialog3);
			dialog.setTitle("填写退货单号及物流公司");
            TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
            tv_Ordercontent.setText("请选择退货物流公司");
            ListView lv_logic = (ListView) dialog.findViewById(R.id.lv_tuihuo);
            // adapter2 is replaced each time the dialog opens, so confirm reads the selection made
            // in the dialog currently shown.
            adapter2 = new WuliuAdapter(activity, logicList);
            lv_logic.setAdapter(adapter2);
            final EditText et_goodno = (EditText) dialog.findViewById(R.id.et_goodno);
            dialog.findViewById(R.id.button1).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                        	String strgoodno = et_goodno.getText().toString();
							if (strgoodno.isEmpty()) {
								ToastUtils.showToast(activity, "请填写退货单号");
								return;
							}
							// An empty or null company selection keeps the dialog open with a
							// toast.
							String regoodLogic = adapter2.getRegoodLogic();
							if (regoodLogic==null||"".equals(regoodLogic)) {
								ToastUtils.showToast(activity, "请选择物流公司");
								return;
							}
							// The dialog is dismissed right after the request is queued, before
							// the server answers. submit shows the result as a toast.
							submit(strgoodno ,orderbeen.getOrderNo(), regoodLogic);
							dialog.dismiss();
							
                        }
                    });
            //对话框取消事件监听
            dialog.findViewById(R.id.button2).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
		
		/**
		 * Views of the comment panel in the fragment layout, bound in initview and filled by the
		 * comment click in getChildView.
		 */
		private View linear_comment;
		private ImageView iv_product;
		private TextView tv_product_name;
		private TextView tv_price;
		/**
		 * orderNo starts empty and is set, together with commentpro, only by the comment click.
		 */
		String orderNo="";
		Products commentpro;
	@Override
	public void onDismiss() {
		
	}
	
	
	}
