/*
 * Lists completed refund orders a page at a time in a pull-to-refresh expandable list, where each
 * group is an order and each child is one of its products. getwaitpay posts the signed token with
 * pageNo, then either replaces or appends to Wplist and expands every group. Pulling down resets
 * pageNo to 1 first, and pulling up fetches the next page. Tapping a review entry hides the list,
 * shows the review panel and records the chosen product in commentpro and its order in orderNo;
 * comment() then posts the review and reloads page 1.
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
import android.widget.RatingBar;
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

/**
 * 退货完成（2）
 */
public class RefundCompleteFragment2 extends baseFragment implements View.OnClickListener{
	
	/**
	 * Reads Wplist directly, so notifyDataSetChanged must follow every change to Wplist before the
	 * list redraws.
	 */
	private WaitpayAdapter adapter;
	 private PullToRefreshExpandableListView pullToRefreshListView;
	 
	 /**
	  * view is the root kept across onCreateView calls, inflate is the empty-result header, and
	  * relative_orderhint is the hint view inside that header.
	  */
	 private View inflate,view,relative_orderhint;
	 /**
	  * Next page to request. A value of 1 means a full reload that clears Wplist. It only grows
	  * when a page returns at least one order.
	  */
	 private int pageNo=  1;
	private ExpandableListView expandableListView;
	private Orderdata orderdata;
	/**
	 * Orders gathered across all loaded pages; group positions index straight into this list.
	 */
	private List<Orderbeen> Wplist=new ArrayList<>();
	private FragmentActivity activity;
	private View linear_comment;
	private ImageView iv_product;
	private TextView tv_product_name,tv_price;
	private RatingBar pratebar,wratebar;
	/**
	 * commentpro and orderNo are set by the review taps in the adapter and read by comment() when
	 * the review is sent.
	 */
	Products commentpro;
	private EditText et_comment;
	String orderNo="";

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		 // The root is inflated and wired only once, then reused after onDestroyView detaches it.
		 if(view==null){
		view = inflater.inflate(R.layout.order_expandable_listview, container, false);
		initview();
		 } 
		// Runs on every call with the current pageNo, so a recreated view asks for the page after
		// the last one loaded rather than for page 1.
		getwaitpay();
		return view;  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Fetches one page of orders. With no token it returns before any request is made.
	 */
	private void getwaitpay() {
		final String  token=SingleToken.getToken();
		if(token==null)
			return;
		Map<String, String> params = new  HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();

		// Both the token and token+stamp are DES-encrypted with the shared key, while stamp goes
		// in plain, so the server can rebuild encyStr and compare.
		params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",timeStamp);
		params.put("encyStr",DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));

		params.put("pageNo",""+pageNo);

		HTTPUtils.post(activity,"http://203.0.113.1:82/shopapp/success_refund_orders.do",
				params,new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						disMissDialog();
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onResponse(String response) {
						System.out.println(response);
						// A non-JSON reply only shows a toast and stops the spinners; Wplist and
						// pageNo stay as they were.
						if(!JsonUtil.IsJson(response)){
							ToastUtils.showToast(activity, "网络连接错误！");
							disMissDialog();
							pullToRefreshListView.onRefreshComplete();
						}else{
						orderdata = GsonUtils.parseJSON(response,Orderdata.class);
	                     List<Orderbeen> list = orderdata.getList();
	                     // A page-1 reply replaces the whole list. A null list hides the hint and
	                     // removes the header, then returns. An empty list shows the hint and
	                     // re-adds the header if it was removed. A non-empty list hides both.
	                     if(pageNo==1){
	                    	Wplist.clear();
	                    	if(list==null){
	                    		relative_orderhint.setVisibility(View.GONE);

	   					   if(inflate!=null){
	   						expandableListView.removeHeaderView(inflate);}
							disMissDialog();
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
	   						return;
	   					 }
	                     
	                     if(list.size()>0){
	                    	 relative_orderhint.setVisibility(View.GONE);
	   					   if(inflate!=null){
	   						expandableListView.removeHeaderView(inflate);}

	                     }else{
	                    	 relative_orderhint.setVisibility(View.VISIBLE);

	                    	 // The header may have been removed by an earlier non-empty reply; the
	                    	 // count check keeps it from being added twice.
	                    	 if(expandableListView.getHeaderViewsCount()<1){
		   						expandableListView.addHeaderView(inflate);}
	                     }

	                     }
	                     if(list!=null){
	                     if(list.size()>0){
	                    	 // For example, page 1 returns 3 orders, so Wplist holds 3 and pageNo
	                    	 // becomes 2. If the next pull-up returns 0 orders, nothing is
	                    	 // appended and pageNo stays 2, so the same page is asked for again.
	                    	 Wplist.addAll(list);
	            	 			pageNo++;
	                     }
	            	  // 刷新完成
	                    disMissDialog();
	            	  adapter.notifyDataSetChanged();
	                  pullToRefreshListView.onRefreshComplete();
	             	 // Every group is expanded so products show without the user tapping each
	             	 // order.
	             	 for(int i=0;i<adapter.getGroupCount();i++){
	            	 			expandableListView.expandGroup(i);
	            	     			}
	                	}
						// A null list on a later page only stops the spinners and leaves the
						// loaded orders in place.
						if(list==null){
							disMissDialog();
							pullToRefreshListView.onRefreshComplete();
						}
					}
					}});

	}
	
	
	
	/**
	 * Order matters here: the header is added before setAdapter, because ListView, which
	 * ExpandableListView extends, refuses addHeaderView after an adapter is set on older Android
	 * versions.
	 */
	private void initview() {
		linear_comment = view.findViewById(R.id.linear_comment);
		pratebar = (RatingBar) view.findViewById(R.id.ratingBar1);
		wratebar = (RatingBar) view.findViewById(R.id.ratingBar2);
		et_comment = (EditText) view.findViewById(R.id.editText1);
		iv_product = (ImageView) view.findViewById(R.id.iv_product);
		tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		View btn_comment = view.findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
		View btn_return = view.findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置刷新模式,both表示可以上下拉刷新
		// getLoadingLayoutProxy(false, true) targets only the pull-up footer, so the pull-down
		// labels keep the library defaults.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {//刷新的回调函数
				// isHeaderShown is true for a pull-down, which resets pageNo so the reply replaces
				// the list. A pull-up keeps pageNo and appends the next page.
				if(pullToRefreshListView.isHeaderShown()) {

                    Log.e("TAG", "onPullDownToRefresh");

                    pageNo=1;

				}
				getwaitpay();

			}
		});
		
		expandableListView = pullToRefreshListView.getRefreshableView();
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		expandableListView.addHeaderView(inflate);
		expandableListView.setDivider(null);
		adapter = new WaitpayAdapter();
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);
			
	}
	
	
	/* 订单操作
	 * 删除order
	 * otype:(42) 申请退货
	 * @param model
	 * @param otype
	 */
	private void del_order(final Orderbeen model, String otype) {
		// Sends orderNo and otype with the same signed token fields used by the list request.
		// Failures are ignored, and the list is not reloaded afterwards.
		final String  token=SingleToken.getToken();
		if(token==null)
			return;
		Map<String, String> params = new  HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",timeStamp);
		params.put("encyStr",DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
		params.put("orderNo",""+model.getOrderNo());
		params.put("otype",""+otype);
		HTTPUtils.post(
				activity,
				"http://203.0.113.1:82/shopapp/mod_order.do",
				params,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public void onResponse(String response) {
						System.out.println(response);
						 try {
								JSONObject object=new JSONObject(response);
								// getString throws JSONException when msg is missing; it is caught
								// and printed, so no toast appears.
								String msg=object.getString("msg");
								if(msg!=null){
									ToastUtils.showToast(activity, ""+msg);}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
					}


				});


	}
	
	/**
	 * Groups come from Wplist and children from each order's products. getChild returns null and
	 * child ids are 0, so rows read Wplist directly.
	 */
	class WaitpayAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Viewholder2 viewholder;
			// A row is inflated only when none is recycled, and its views are cached in the tag so
			// later binds skip findViewById.
			if(convertView==null){
				convertView = activity.getLayoutInflater().inflate(R.layout.waitcheck_order_listivew_item, null);
				TextView tv_productName=(TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price=(TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum=(TextView) convertView.findViewById(R.id.tv_pnum);
				TextView tv_repnum=(TextView) convertView.findViewById(R.id.tv_repnum);
			ImageView iv_goods=(ImageView) convertView.findViewById(R.id.iv_goods);
			TextView tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
			viewholder = new Viewholder2(tv_productName,tv_price,tv_pnum,tv_repnum,tv_comment,iv_goods);
			convertView.setTag(viewholder);
			}else{
				viewholder = (Viewholder2) convertView.getTag();
			}
			final Orderbeen orderbeen = Wplist.get(groupPosition);
			final Products products=orderbeen.getProducts().get(childPosition);
			viewholder.tv_productName.setText(""+products.getProductName());
			// The listener is set again on each bind so a recycled row opens the product at its
			// current position.
			View child_item = convertView.findViewById(R.id.child_item);
			child_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Group and child positions are captured at bind time, and the order is read
					// from Wplist again at the moment of the click.
					final Orderbeen orderbeen = Wplist.get(groupPosition);
					final Products products=orderbeen.getProducts().get(childPosition);
					Intent intent=new Intent(activity,DetailActivity.class);
					// The product is repacked as a Plist with no description and the market price
					// converted to Double, then passed to DetailActivity.
					final Plist plist = new Plist(products.getProductUuid(), products.getCreateTime(), products.getSeqNo(), products.getProductName(), null, products.getPrice(), Double.valueOf(products.getMarketPrice()),products.getProductImg());
					intent.putExtra("plist", plist);
					startActivity(intent);
				}
			});
			viewholder.tv_price.setText("￥"+products.getPrice());
			viewholder.tv_pnum.setText("购买数量："+products.getPnum());
			viewholder.tv_repnum.setText("退货数量："+products.getRepnum());
			// Both labels are hidden on every bind, so the review text and the return count set
			// around them stay invisible.
			viewholder.tv_comment.setVisibility(View.GONE);
			viewholder.tv_repnum.setVisibility(View.GONE);

			// A value of 1 shows the reviewed label. Any other value binds a listener that opens
			// the review panel for this product and records it with its order number.
			Integer comment = products.getComment();
			if(comment==1){
				viewholder.tv_comment.setText("已评价");
			}else{
			viewholder.tv_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					UILUtils.displayImage(products.getProductImg(), iv_product);
					tv_product_name.setText(""+products.getProductName());
					tv_price.setText("￥"+products.getPrice());
					commentpro=products;
					Orderbeen orderbeen = Wplist.get(groupPosition);
					orderNo = orderbeen.getOrderNo();
				}
			});}
			UILUtils.displayImage(products.getProductImg(), viewholder.iv_goods);
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int position) {
			List<Products> products = Wplist.get(position).getProducts();
			// An order with null products counts as having zero children.
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Wplist.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			
			return Wplist==null?0:Wplist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			
			// The group id is just the position, which hasStableIds reports as stable.
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Viewholder viewholder;
			if(convertView==null){
				convertView = activity.getLayoutInflater().inflate(R.layout.listview_waitcheck_item, null);
				View g_divider = convertView.findViewById(R.id.g_divider);
			TextView tv_productName=(TextView) convertView.findViewById(R.id.tv_productName);
			TextView tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			TextView tv_pnum=(TextView) convertView.findViewById(R.id.tv_pnum);
			TextView btn_YseReceipt=(TextView) convertView.findViewById(R.id.btn_YseReceipt);
			TextView tv_notsure=(TextView) convertView.findViewById(R.id.tv_tuihuo);
			viewholder = new Viewholder(g_divider, tv_productName, tv_price, tv_pnum, btn_YseReceipt, tv_notsure);
			convertView.setTag(viewholder);
			}else{
				viewholder = (Viewholder) convertView.getTag();
			}

			// Only the first order hides its divider, so the list has no gap at the top.
			if(groupPosition==0){
				viewholder.g_divider.setVisibility(View.GONE);
			}else{
				viewholder.g_divider.setVisibility(View.VISIBLE);
			}
			final Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号："+orderbeen.getOrderNo());
			viewholder.tv_price.setText("实付款：￥"+orderbeen.getRealPay());
			viewholder.tv_pnum.setText("数量："+orderbeen.getProductNum());
			// Always reviews the first product of the order, so an order whose product list is
			// null or empty cannot be reviewed here.
			viewholder.btn_YseReceipt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					Orderbeen orderbeen = Wplist.get(groupPosition);
					orderNo = orderbeen.getOrderNo();
					commentpro = orderbeen.getProducts().get(0);
					UILUtils.displayImage(commentpro.getProductImg(), iv_product);
					tv_product_name.setText(commentpro.getProductName() + "");
					tv_price.setText("￥" + commentpro.getPrice());
				}
			});
			viewholder.tv_productName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					Orderbeen orderbeen = Wplist.get(groupPosition);
				}
			});
			// Opens the return confirmation dialog for this row's order.
			viewholder.tv_notsure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final Orderbeen orderbeen = Wplist.get(groupPosition);
					ConfirmOrderOperate(orderbeen);
				}
			});
			// setOnClickListener keeps only the last listener, so tapping the order number opens
			// OrderDetailActivity with that order number.
			viewholder.tv_productName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Orderbeen orderbeen = Wplist.get(groupPosition);
					Intent intent=new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					startActivity(intent);
				}
			});

			// A listener on the row itself consumes taps, so a tap on the group row does not reach
			// the list's own group click handling.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return convertView;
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
		 * Caches the views of one order row; it is stored in the row's tag.
		 */
		class Viewholder{
			private Viewholder(View g_divider, TextView tv_productName, TextView tv_price, TextView tv_pnum,
					TextView btn_YseReceipt, TextView tv_notsure) {
				super();
				this.g_divider = g_divider;
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.btn_YseReceipt = btn_YseReceipt;
				this.tv_notsure = tv_notsure;
			}
			View g_divider;
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView btn_YseReceipt;
			TextView tv_notsure;
		}
		/**
		 * Caches the views of one product row.
		 */
		class Viewholder2{
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_repnum;
			TextView tv_comment;
			ImageView iv_goods;
			public Viewholder2(TextView tv_productName, TextView tv_price, TextView tv_pnum,TextView tv_repnum, TextView tv_comment,
					ImageView iv_goods) {
				super();
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.tv_repnum = tv_repnum;
				this.tv_comment = tv_comment;
				this.iv_goods = iv_goods;
			}
			
			
		}
		
	}

	@Override
	public void onDestroyView() {
		
		// A view can have only one parent. Detaching the kept root here lets the next onCreateView
		// return it without an IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submit sends the review. Back only swaps the panel for the list and leaves commentpro
		// and orderNo set.
		case R.id.btn_comment:
			comment();
			break;
		case R.id.btn_return:
			pullToRefreshListView.setVisibility(View.VISIBLE);
			linear_comment.setVisibility(View.GONE);

			break;

		default:
			break;
		}
		
	}

	/**
	 * Posts the review for commentpro and orderNo, then reloads page 1 when the server sends a
	 * msg.
	 */
	private void comment(){
		float prating = pratebar.getRating();
		// Adding 0.5 before the int cast rounds half up: 3.5 stars gives 4, and 2.0 gives 2.
		final int prating2 = (int) (prating+0.5);
		float wrating = wratebar.getRating();
		final int wrating2 = (int) (wrating+0.5);
		String strcomment = et_comment.getText().toString();
		// With empty text the panel stays open and nothing is sent.
		if("".equals(strcomment)||strcomment==null){
			ToastUtils.showToast(activity, "亲，请填写评论内容！");
			return;
		}
		// The panel is hidden before the token check, so with no token the review text stays in
		// the field but nothing is posted.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		linear_comment.setVisibility(View.GONE);
		final String  token=SingleToken.getToken();
		if(token==null)
			return;
		Map<String, String> params = new  HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();

		params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",timeStamp);
		params.put("encyStr",DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));

		params.put("productUuid",""+commentpro.getProductUuid());
		params.put("productName", ""+commentpro.getProductName());
		params.put("content", ""+strcomment);
		params.put("orderNo", ""+orderNo);
		params.put("commentType", "0");
		params.put("pstar", ""+prating2);
		params.put("lstar", ""+wrating2);
		Log.e("orderNo", orderNo);
		HTTPUtils.post(activity,"http://203.0.113.1:82/shopapp/save_comment.do", params,new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// A reply without msg throws JSONException, so neither the toast nor the
					// reload happens.
					String msg = obj.getString("msg");
					if(msg!=null){
						ToastUtils.showToast(activity, ""+msg);
						// Resetting pageNo makes getwaitpay replace the list rather than append to
						// it.
						pageNo=1;
						getwaitpay();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 申请退货确认对话框
	 * @param orderbeen
	 */
	private void ConfirmOrderOperate(final Orderbeen orderbeen ){
		// Confirming calls del_order with the order and "42" and then closes the dialog; the
		// second button only closes it.
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("申请退货");
		TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("亲，真的要退掉订单号为:"+orderbeen.getOrderNo()+"的商品吗?");
		View button1 = dialog.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				del_order(orderbeen, "42");
				dialog.dismiss();
			}
		});
		View button2 = dialog.findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}
}
