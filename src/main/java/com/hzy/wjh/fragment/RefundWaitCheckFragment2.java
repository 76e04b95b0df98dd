/*
 * Shows the signed-in user's orders with refund requests awaiting review in a pull-to-refresh
 * expandable list, with each order as a group and its products as children. getwaitpay posts the
 * page number `pageNo` with the shared token/stamp/encyStr parameters, then either replaces or
 * appends to `Wplist`, which the adapter reads directly. Child rows and group rows open a confirm
 * dialog that posts an order operation through Order_Operate; on success it reloads from page 1. A
 * group button swaps the list for a comment panel and records `orderNo` and `commentpro`, which
 * comment() later reads to post a rating and text. initview must run before any request, because
 * every response callback uses the list, header and adapter it creates.
 */
package com.hzy.wjh.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
 * 待审核
 */
public class RefundWaitCheckFragment2 extends baseFragment implements OnClickListener {

	/**
	 * Root view is inflated once and reused across view recreation, so onDestroyView detaches it
	 * from its old parent.
	 */
	private View view;
	private FragmentActivity activity;
	private ExpandableListView expandableListView;
	private WaitpayAdapter adapter;
	/**
	 * Next page to request; 1 means the response replaces Wplist instead of appending, and it only
	 * advances when a page brings at least one order.
	 */
	private int pageNo=1;
	private PullToRefreshExpandableListView pullToRefreshListView;
	/**
	 * Backing data for the adapter: group i is Wplist.get(i) and its children are that order's
	 * products.
	 */
	private List<Orderbeen> Wplist=new ArrayList<Orderbeen>();
	private Orderdata orderdata;
	private View relative_orderhint;
	/**
	 * Header view holding the "no orders" hint; it is added as a list header in initview and
	 * removed or re-added depending on whether page 1 is empty.
	 */
	private View inflate;

	private View linear_comment;
	private RatingBar pratebar;
	private RatingBar wratebar;
	private EditText et_comment;
	private ImageView iv_product;
	private TextView tv_product_name;
	private TextView tv_price;
	/**
	 * Product chosen for commenting, set by the group's comment button and read by comment().
	 */
	Products commentpro;
	/**
	 * Order number for the pending comment; set together with commentpro.
	 */
	String orderNo="";



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 triggers a reload; the order number link launches OrderDetailActivity
		// for a result, so returning with 3 refreshes from page 1.
		if(resultCode==3){//重新加载订单数据
			pageNo=1;
			getwaitpay();
		}
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// Inflating and wiring happen only the first time; later calls reuse the same view and
		// listeners, but a fetch is still issued each time.
		if(view==null)
		{
			view = inflater.inflate(
					R.layout.order_expandable_listview, container, false);
			
			initview();
		}
		
		getwaitpay();
		
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 获取待审核的退款订单
	 */
	private void getwaitpay() {
		// Without a token no request is sent, and the list stays as it is.
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// Each request sends the token passed through DesUtil.encrypt with the shared key, the
			// timestamp, and the encrypted token+timestamp string.
			params.put("token",
					DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(
					token + timeStamp,
					SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo+"");
			HTTPUtils.post(activity, "http://203.0.113.1:82/shopapp/has_refundsq_orders.do", params,
					new VolleyListener() {

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					// A non-JSON body is treated as a connection error: toast, stop the spinner,
					// and leave Wplist and pageNo unchanged.
					if(!JsonUtil.IsJson(response)){
						ToastUtils.showToast(activity, "网络连接错误！");
						disMissDialog();
						pullToRefreshListView.onRefreshComplete();
						return;
					}
					orderdata= GsonUtils.parseJSON(response, Orderdata.class);
					List<Orderbeen> list=orderdata.getList();
					// Page 1 (initial load, pull-down, or reload after an action) clears the old
					// orders first, so stale rows never mix with fresh ones.
					if(pageNo==1){//pageno==1下拉刷新
						Wplist.clear();
						// A missing list on page 1 leaves an empty list without the hint, unlike
						// an empty list, which shows it.
						if(list==null)
						{
							relative_orderhint.setVisibility(View.GONE);
							if(inflate!=null)
								expandableListView.removeHeaderView(inflate);//移除无订单提示布局
							disMissDialog();
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
							return;
						}
						if(list.size()>0)
						{
							relative_orderhint.setVisibility(View.GONE);
							if(inflate!=null)
								expandableListView.removeHeaderView(inflate);//移除无订单提示布局
						}
						else
							{
							relative_orderhint.setVisibility(View.VISIBLE);
							// The header count check keeps the hint from being added twice, since
							// initview already adds it once.
							if(expandableListView.getHeaderViewsCount()<1)
								expandableListView.addHeaderView(inflate);//添加无订单提示布局
						    }
					}
						// Example: page 1 returns 10 orders, so Wplist holds 10 and pageNo becomes
						// 2; a pull-up then asks for page 2, and if that is empty nothing is
						// appended and pageNo stays 2.
						if(list!=null)
						{
							if(list.size()>0)
							{
								Wplist.addAll(list);
								pageNo++;
							}
						    disMissDialog();
						    adapter.notifyDataSetChanged();
						    pullToRefreshListView.onRefreshComplete();
						    
							// Groups are expanded after notifyDataSetChanged so every order's
							// products show without a tap.
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								expandableListView.expandGroup(i);//默认展开数据
							}
						}	
						else
						{
							disMissDialog();
							pullToRefreshListView.onRefreshComplete();
						}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// On network failure only the loading states end; existing rows and pageNo are
					// kept.
					disMissDialog();
					pullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}

	private void initview() {
		
		linear_comment = view.findViewById(R.id.linear_comment);
		pratebar = (RatingBar) view.findViewById(R.id.ratingBar1);
		wratebar = (RatingBar) view.findViewById(R.id.ratingBar2);
		et_comment = (EditText) view.findViewById(R.id.editText1);
		iv_product=(ImageView) view.findViewById(R.id.iv_product);
		tv_product_name=(TextView) view.findViewById(R.id.tv_product_name);
		tv_price=(TextView) view.findViewById(R.id.tv_price);
		// The comment panel's submit button routes through the fragment's onClick to comment().
		view.findViewById(R.id.btn_comment).setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.list);
		// BOTH enables pull-down to refresh and pull-up to load more, and both call the same
		// listener.
		pullToRefreshListView.setMode(Mode.BOTH);
		// getLoadingLayoutProxy(false, true) addresses only the end (pull-up) loading layouts, so
		// these labels affect loading more, not refresh.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");// 刷新时
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("上拉加载更多");// 下来达到一定距离时，显示的提示
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// Header shown means a pull-down, which restarts at page 1; a pull-up keeps pageNo
				// so the next page is fetched.
				if (pullToRefreshListView.isHeaderShown()) {
					// 下拉刷新操作
					Log.e("TAG", "onPullDownToRefresh");
					pageNo=1;
				}
				getwaitpay();
			}

		});
	
		expandableListView = pullToRefreshListView.getRefreshableView();
		
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		// The hint header is attached before setAdapter and then shown or removed per response.
		expandableListView.addHeaderView(inflate);
		
		
		adapter = new WaitpayAdapter();
		expandableListView.setGroupIndicator(null);// 去掉group前面的箭头
		expandableListView.setDivider(null);//去掉默认的分割线
		expandableListView.setAdapter(adapter);
		
	}

	
	/**
	 * Posts an operation code for one order with the same signed parameters as getwaitpay; the
	 * caller supplies otype, and ConfirmOrderOperate passes "422".
	 */
	private void Order_Operate(final Orderbeen orderbeen, String otype) {
		String token=SingleToken.getToken();
		if(token!=null){
			Map<String, String> params=new HashMap<String, String>();
			String timeStamp=TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
			params.put("orderNo", orderbeen.getOrderNo()+"");
			params.put("otype", otype+"");
			HTTPUtils.post(activity, "http://203.0.113.1:82/shopapp/mod_order.do", params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					
					JSONObject jo;
					try {
						jo = new JSONObject(response);
						String msg=jo.getString("msg");
						boolean success=jo.getBoolean("success");
						// The server message is always toasted; only a true success flag reloads
						// page 1, so a failed operation leaves the list as shown.
						if(msg!=null){
							ToastUtils.showToast(activity, msg+"");
						}
						
						if(success)
						{
							pageNo=1;//重新加载
							getwaitpay();	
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
		
	}



	@Override
	public void onDestroyView() {
		// Removing the cached view from its parent lets the next onCreateView return the same view
		// and attach it to a new container.
		ViewGroup parent=(ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	class WaitpayAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}


		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
								 View convertView, ViewGroup parent) {
			// Child rows reuse convertView through a Viewholder2 tag so lookups by id happen only
			// on inflation.
			Viewholder2 viewholder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.waitcheck_order_listivew_item, null);

				TextView tv_productName = (TextView) convertView
						.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView
						.findViewById(R.id.tv_pnum);
				TextView tv_repnum = (TextView) convertView
						.findViewById(R.id.tv_repnum);
				ImageView iv_goods=(ImageView) convertView
						.findViewById(R.id.iv_goods);
				TextView tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				TextView tv_operate = (TextView) convertView
						.findViewById(R.id.tv_operate);
				
				viewholder = new Viewholder2(tv_productName, tv_price,
						tv_pnum, tv_repnum, tv_comment,tv_operate,iv_goods);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder2) convertView.getTag();
			}
			

			// Product text is taken from Wplist by position at bind time; click handlers re-read
			// Wplist on click so they use the data current then.
			Products products=Wplist.get(groupPosition).getProducts().get(childPosition);
			viewholder.tv_productName.setText(products.getProductName()+"");
			
			convertView.findViewById(R.id.child_item).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen=Wplist.get(groupPosition);
					Products products=orderbeen.getProducts().get(childPosition);
					Intent intent=new Intent(activity,DetailActivity.class);
					// The product is copied into a Plist passed as an extra to the product detail
					// screen, with one constructor field passed as null.
					Plist plist=new Plist(products.getProductUuid(), products.getCreateTime(), products.getSeqNo(), products.getProductName(),	null, products.getPrice(), Double.valueOf(products.getMarketPrice()), products.getProductImg());
				                    intent.putExtra("plist", plist);
					startActivity(intent);
				}
			});

			
			viewholder.tv_price.setText("￥"+products.getPrice());
			viewholder.tv_pnum.setText("购买数量："+products.getPnum());
			// Child rows in this list never show tv_repnum.
			viewholder.tv_repnum.setVisibility(View.GONE);
			UILUtils.displayImage(products.getProductImg(), viewholder.iv_goods);
			// Only the last product of an order gets the action button, so each order shows
			// exactly one cancel-refund control under its products.
			if(childPosition==Wplist.get(groupPosition).getProducts().size()-1){
				viewholder.tv_operate.setVisibility(View.VISIBLE);
				viewholder.tv_operate.setText("取消退款");
				viewholder.tv_operate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Orderbeen orderbeen=Wplist.get(groupPosition);
						ConfirmOrderOperate(orderbeen);
					}
				});
			}else{
				viewholder.tv_operate.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int position) {
			List<Products> products=Wplist.get(position).getProducts();
			// An order with null products counts as zero children.
			return products==null?0:products.size();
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
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.listview_waitcheck_item, null);

				View g_divider=convertView.findViewById(R.id.g_divider);
				TextView tv_productName = (TextView) convertView
						.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView
						.findViewById(R.id.tv_pnum);
				TextView btn_YseReceipt = (TextView) convertView
						.findViewById(R.id.btn_YseReceipt);
				TextView tv_notsure = (TextView) convertView.findViewById(R.id.tv_tuihuo);

				viewholder = new Viewholder(g_divider,tv_productName, tv_price,
						tv_pnum, btn_YseReceipt,tv_notsure);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			// The first group hides its top divider and every other group shows it; the else
			// branch matters because convertView may come from a group that hid it.
			if(groupPosition==0){
				viewholder.g_divider.setVisibility(View.GONE);				
			}else{
				viewholder.g_divider.setVisibility(View.VISIBLE);				
			}
			
			
			final Orderbeen orderbeen=Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号："+orderbeen.getOrderNo());
			viewholder.tv_price.setText("实付款：￥"+orderbeen.getRealPay());
			viewholder.tv_pnum.setText("数量："+orderbeen.getProductNum());
			
			viewholder.btn_YseReceipt.setOnClickListener(new OnClickListener() {
				//显示评论界面
				@Override
				public void onClick(View v) {
					
					// The comment panel replaces the list on screen; comment() swaps them back
					// once text is entered.
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					
					final Orderbeen orderbeen=Wplist.get(groupPosition);
					orderNo=orderbeen.getOrderNo();
					// The first product of the order is the one commented on, so this expects a
					// non-empty product list.
					commentpro=orderbeen.getProducts().get(0);
					UILUtils.displayImage(commentpro.getProductImg(), iv_product);
					tv_product_name.setText(commentpro.getProductName() + "");
					tv_price.setText("￥" + commentpro.getPrice());
				}
			});
			
			
			
			// Offers the same cancel-refund dialog as the last child row.
			viewholder.tv_notsure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen=Wplist.get(groupPosition);
					ConfirmOrderOperate(orderbeen);
				}
			});
			
			
			
			viewholder.tv_productName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen=Wplist.get(groupPosition);
					Intent intent=new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					// Opened for a result so a detail screen returning result code 3 reloads this
					// list; the whole-row click below uses startActivity and gets no reload.
					startActivityForResult(intent, 0);
				}
			});
			
			//点击item执行的跳转事件
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen=Wplist.get(groupPosition);
					Intent intent=new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					startActivity(intent);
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
		 * group的viewHolder
		 */
		class Viewholder{
			View g_divider;
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView btn_YseReceipt;
			TextView tv_notsure;
			
			private Viewholder(View g_divider,TextView tv_productName, TextView tv_price,
							   TextView tv_pnum, TextView btn_YseReceipt,TextView tv_notsure) {
				this.g_divider=g_divider;
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.btn_YseReceipt = btn_YseReceipt;
				this.tv_notsure = tv_notsure;
			}
		}


		/**
		 * child的viewHolder
		 */
		class Viewholder2{
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_repnum;
			TextView tv_comment;
			TextView tv_operate;
			ImageView iv_goods;

			public Viewholder2(TextView tv_productName, TextView tv_price,
                               TextView tv_pnum, TextView tv_repnum,
                               TextView tv_comment,TextView tv_operate, ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.tv_repnum = tv_repnum;
				this.tv_comment = tv_comment;
				this.tv_operate=tv_operate;
				this.iv_goods=iv_goods;
			}
		}

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the comment button is handled; other ids fall through to nothing.
		case R.id.btn_comment://点击评论按钮事件，是否评论-是，列表更新,同时向服务器发送评论数据
			comment();
			break;
		
		default:
			break;
		}
	}


	/**
	 * 点击评论按钮事件，是否评论-是，列表更新,同时向服务器发送评论数据
	 */
	private void comment() {
		// Adding 0.5 then truncating rounds the star rating to the nearest whole star, e.g. 3.5
		// becomes 4 and 2.0 stays 2.
		int prating = (int) (pratebar.getRating() + 0.5f);
		int wrating = (int) (wratebar.getRating() + 0.5f);
		String strcomment = et_comment.getText().toString();
		// Empty text returns before the panel is hidden, so the user stays in the comment view to
		// fill it in.
		if("".equals(strcomment)||strcomment==null){
			ToastUtils.showToast(activity, "亲，请填写评论内容！");
			return;
		}
		
		// The list is shown again before the request, so the panel closes even if no token is
		// found and nothing is sent.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		linear_comment.setVisibility(View.GONE);
		
		
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",
					DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(
					token + timeStamp,
					SingleDESkey.getDESkey()));
			// Product and order come from the last group comment button tapped, stored in
			// commentpro and orderNo.
			params.put("productUuid", commentpro.getProductUuid()+"");
			params.put("productName", commentpro.getProductName()+"");
			params.put("content", strcomment+"");
			params.put("orderNo", orderNo+"");
			// commentType is sent as "0"; prating goes out as pstar and wrating as lstar.
			params.put("commentType","0");
			params.put("pstar", prating+"");
			params.put("lstar", wrating+"");
			Log.e("orderNo", orderNo);
			HTTPUtils.post(activity, "http://203.0.113.1:82/shopapp/save_comment.do", params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jo=new JSONObject(response);
						String msg=jo.getString("msg");
						if(msg!=null)
							{
							// Whatever message the server returns is shown, and the list reloads
							// from page 1 without checking a success flag.
							ToastUtils.showToast(activity,msg+"");
							pageNo=1;//重新加载
							getwaitpay();
							}
					} 
					catch (JSONException e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
		
			
		}
	}



	
	
	  //取消确认对话框	
		private void ConfirmOrderOperate(final Orderbeen orderbeen){
		// Builds the cancel-refund confirmation dialog for one order; only the confirm button
		// calls Order_Operate, and both buttons dismiss the dialog.
		final Dialog dialog =new Dialog(activity);//创建dialog对象
	    dialog.setContentView(R.layout.custom_dialog);//载入dialog的layout布局
	    dialog.setTitle("取消申请退款");//设置对话框标题
	    TextView tv_Ordercontent=(TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("是否取消订单号为:"+orderbeen.getOrderNo()+"的退款申请吗?");
	    View bt_sure=dialog.findViewById(R.id.button1);//确定
	    View bt_cancel=dialog.findViewById(R.id.button2);//取消
	    bt_sure.setOnClickListener(new OnClickListener() {
	    	
	    	//确定按钮的点击事件
			@Override
			public void onClick(View v) {
				// The request is sent and the dialog closed at once, without waiting for the
				// response; the list reloads later if the server reports success.
				Order_Operate(orderbeen, "422");
				dialog.dismiss();//让当前的dialog消失
			}
		});
	    //取消按钮的点击事件
	    bt_cancel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();//让当前的dialog消失
			}
		});
		dialog.show();//让当前的dialog显示
	}
}
