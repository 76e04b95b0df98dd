/*
 * Shows the signed-in user's orders that await a comment in a pull-to-refresh expandable list,
 * with one group per order and one child per product, and lets the user comment on a product or
 * ask to return products. getwaitpay posts a paged request and merges the result into Wplist,
 * which WaitpayAdapter reads directly. pageNo is shared state: a pull-down, a successful return or
 * a sent comment resets it to 1 before reloading. While open, a comment panel (linear_comment)
 * replaces the list; the row handlers fill it and set commentpro and orderNo, which comment() then
 * sends.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.hzy.wjh.adapter.TuihuoAdapter;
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

public class WaitCommentFragment2 extends baseFragment implements OnClickListener {
	private View view;
	private PullToRefreshExpandableListView pullToRefreshListView;
	/**
	 * Next page to request. It starts at 1 and advances only after a page brings back at least one
	 * order, so after an empty page the next pull-up asks for the same page again.
	 */
	private int pageNo = 1;
	private WaitpayAdapter adapter;
	/**
	 * Header view that holds the empty-list hint. It is attached to the list when page 1 comes
	 * back empty and detached when page 1 has orders.
	 */
	private View inflate;
	/**
	 * Orders behind the adapter. The list is cleared only when a page-1 response arrives, so the
	 * old rows stay on screen until the reload answers.
	 */
	private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();
	private Orderdata orderdata;
	private FragmentActivity activity;
	private TuihuoAdapter adapter2;
	private ExpandableListView expandableListView;
	private View relative_orderhint;
	private View linear_comment;
	private RatingBar pratebar;
	private RatingBar wratebar;
	private EditText et_comment;
	private ImageView iv_product;
	private TextView tv_product_name;
	private TextView tv_price;
	/**
	 * Product the open comment panel refers to. The group's comment button sets it to the order's
	 * first product, a child's comment link sets it to that product, and comment() reads it.
	 */
	Products commentpro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity=getActivity();
		// The view is inflated and wired only once and then reused whenever the fragment's view is
		// created again; onDestroyView detaches it from its old parent so it can be attached
		// again.
		if(view==null){
			view = inflater.inflate(R.layout.order_expandable_listview, container, false);
			initview();
		}
		
		// Each time the view is created, the list reloads from page 1 behind a spinner dialog.
		pageNo = 1;
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		getwaitpay();
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 from an activity started here, such as the order detail started with
		// request code 0, reloads the list from page 1.
		if (resultCode == 3) {
			pageNo = 1;
			getwaitpay();
		}
	}
	/**
	 * Order number of the product being commented on; it is set together with commentpro and sent
	 * by comment().
	 */
	String orderNo="";
	private void getwaitpay() {
		String token = SingleToken.getToken();
		// Without a token no request is made, and the dialog and refresh animation are left as
		// they are.
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// Every request in this class is signed the same way: the token encrypted with the DES
			// key, the raw time stamp, and the token joined to that stamp and encrypted.
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			String url = "http://203.0.113.10:82/shopapp/wait_comment_orders.do";
			HTTPUtils.post(activity, url, params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A network failure stops the refresh animation, closes the dialog and shows a
					// toast; Wplist and pageNo are left unchanged.
					pullToRefreshListView.onRefreshComplete();
					disMissDialog();
					ToastUtils.showToast(activity, "网络连接错误！");
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					// Only a body that JsonUtil accepts is parsed. Any other body gets the same
					// cleanup as a network error.
					if (JsonUtil.IsJson(response)) {
						orderdata = GsonUtils.parseJSON(response, Orderdata.class);
						List<Orderbeen> list = orderdata.getList();
						// On page 1 the old orders are dropped and the empty hint is decided. On
						// later pages the existing orders stay and new ones are appended below.
						if (pageNo == 1) {
							Wplist.clear();
							// A null list on page 1 hides the hint and detaches the header, then
							// shows an empty list and returns before the append step.
							if (list == null) {
								relative_orderhint.setVisibility(View.GONE);
								if(inflate!=null){
									expandableListView.removeHeaderView(inflate);
								}
								disMissDialog();
								adapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
								return;
							}
							if (list.size() > 0) {
								relative_orderhint.setVisibility(View.GONE);
								if(inflate!=null){
									expandableListView.removeHeaderView(inflate);
								}
							} else {
								relative_orderhint.setVisibility(View.VISIBLE);
								// The header may still be attached from initview or an earlier
								// empty load, so it is added only when the list has none; this
								// keeps it from appearing twice.
								if(expandableListView.getHeaderViewsCount()<1){
									expandableListView.addHeaderView(inflate);
								}
							}
						}
						
						if (list != null) {
							if (list.size() > 0) {
								// For example, page 1 returns 10 orders: Wplist holds 10 and
								// pageNo becomes 2, so the next pull-up requests page 2 and
								// appends its orders.
								Wplist.addAll(list);
								pageNo++;
							}
							disMissDialog();
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
							// Every group is expanded after each load, earlier pages included, so
							// products show without a tap.
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								expandableListView.expandGroup(i);
							}
						} else {
							disMissDialog();
							pullToRefreshListView.onRefreshComplete();
						}
					}else{
						disMissDialog();
						pullToRefreshListView.onRefreshComplete();
						ToastUtils.showToast(activity, "网络连接错误！");
					}
				}
			});
		}
	}

	private void initview() {
		linear_comment = view.findViewById(R.id.linear_comment);
		pratebar = (RatingBar) view.findViewById(R.id.ratingBar1);
		wratebar = (RatingBar) view.findViewById(R.id.ratingBar2);
		et_comment = (EditText) view.findViewById(R.id.editText1);
		iv_product = (ImageView) view.findViewById(R.id.iv_product);
		tv_product_name = (TextView)view.findViewById(R.id.tv_product_name);
		tv_price = (TextView)view.findViewById(R.id.tv_price);
		view.findViewById(R.id.btn_comment).setOnClickListener(this);
		view.findViewById(R.id.btn_return).setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
		// In BOTH mode a pull-down and a pull-up fire the same listener. isHeaderShown tells them
		// apart: a pull-down restarts at page 1, while a pull-up asks for the current pageNo.
		pullToRefreshListView.setMode(Mode.BOTH);
		// Only the pull-up footer is relabelled: its pull and refreshing labels are blanked and
		// its release label is set.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				if (pullToRefreshListView.isHeaderShown()) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo = 1;
				}
				getwaitpay();
			}
		});
		expandableListView = pullToRefreshListView.getRefreshableView();
		// The hint header is inflated without a parent and added before setAdapter, so the list
		// knows about it from the start.
		inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		expandableListView.addHeaderView(inflate);
		// The adapter keeps no copy of the data, so notifyDataSetChanged must follow each change
		// to Wplist.
		adapter = new WaitpayAdapter();
		// The built-in indicator and dividers are removed; group rows draw their own g_divider
		// instead.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		expandableListView.setAdapter(adapter);

	}

	/**
	 * Posts the order number and the chosen product ids for a return. Whatever msg the server
	 * sends is shown, and a successful reply reloads the list from page 1.
	 */
	private void refund_order(final Orderbeen orderbeen, String puuids) {
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("orderNo", orderbeen.getOrderNo() + "");
			params.put("puuids", puuids + "");
			
		String url = "http://203.0.113.10:82/shopapp/regoos_order.do";
			HTTPUtils.post(activity, url, params, new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					JSONObject jo;
					try {
						jo = new JSONObject(response);
						// getString throws when msg is absent, which jumps to the catch, so no
						// toast is shown and no reload happens.
						String msg = jo.getString("msg");
						boolean success = jo.getBoolean("success");
						if(msg!=null){
							ToastUtils.showToast(activity, msg + "");
						}
						if(success){
							pageNo = 1;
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
		// Detaching the cached view from its parent lets the next onCreateView return the same
		// view without it already having a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
		// btn_comment sends the comment; btn_return closes the panel and shows the list without
		// sending anything.
		switch (v.getId()) {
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
	private void comment() {
		// Ratings are rounded half up before sending. For example, 3.5 becomes 4.0 and then 4,
		// while 3.0 becomes 3.5 and then 3.
		int prating = (int) (pratebar.getRating() + 0.5f);
		int wrating = (int) (wratebar.getRating() + 0.5f);
		
		String strcomment = et_comment.getText().toString();
		// An empty comment shows a toast and keeps the panel open. Any non-empty text, even only
		// spaces, is accepted.
		if ("".equals(strcomment) || strcomment == null) {
			ToastUtils.showToast(activity, "亲，请填写评论内容！");
			return;
		}
		// The panel closes before the token check, so with no token it still closes but nothing is
		// sent.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		linear_comment.setVisibility(View.GONE);
		String token = SingleToken.getToken();
		if (token == null) {
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
		// commentpro and orderNo hold whatever product was tapped last. The panel is opened only
		// by those taps, which set both values.
		params.put("productUuid", commentpro.getProductUuid()+"");
		params.put("productName", commentpro.getProductName()+"");
		params.put("content", strcomment + "");
		params.put("orderNo", orderNo + "");
		params.put("commentType", 0+"");
		// The first rating bar is sent as pstar and the second as lstar, with a fixed commentType
		// of 0.
		params.put("pstar", prating+"");
		params.put("lstar", wrating+"");
		Log.e("orderNo", orderNo);
		
	String url = "http://203.0.113.10:82/shopapp/save_comment.do";
		HTTPUtils.post(activity, url, params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jo = new JSONObject(response);
					// The reload from page 1 runs only when msg is present. A missing msg throws
					// into the catch, which prints the stack trace and does nothing else.
					String msg = jo.getString("msg");
					if(msg!=null){
						ToastUtils.showToast(activity, msg + "");
						pageNo = 1;
						getwaitpay();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	
	/**
	 * 申请退货弹出对话框
	 * 
	 * @param orderbeen
	 */
	private void ConfirmOrderOperate(final Orderbeen orderbeen) {
		// Each call builds a new dialog and replaces adapter2, so button1 reads the selection from
		// the dialog that is open now.
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_dialog2);
		dialog.setTitle("申请退货");
		TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("请选择订单:" + orderbeen.getOrderNo() + "的退货商品");
		ListView lv_tuihuo = (ListView) dialog.findViewById(R.id.lv_tuihuo);
		List<Products> products = orderbeen.getProducts();
		adapter2 = new TuihuoAdapter(activity, products);
		lv_tuihuo.setAdapter(adapter2);
		dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty id string means no product was checked, so the dialog stays open
				// with a toast.
				String puuids = adapter2.getpuuids();
				if(puuids==null||"".equals(puuids)){
					ToastUtils.showToast(activity, "您没有选择退货商品！");
					return;
				}
				// The dialog closes as soon as the request is posted; the result arrives later as
				// a toast and a reload.
				refund_order(orderbeen,puuids);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Groups are the orders in Wplist and children are each order's products. Child views read the
	 * product by position, so getChild and getChildId are not used to build rows.
	 */
	class WaitpayAdapter extends BaseExpandableListAdapter {
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public int getGroupCount() {
			return Wplist == null ? 0 : Wplist.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Wplist.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// A group id is its position, so the id follows the row's place in the list rather
			// than the order itself.
			return groupPosition;
		}

		@Override
		public int getChildrenCount(int position) {
			// An order whose product list is null counts as having no children.
			List<Products> products = Wplist.get(position).getProducts();
			return products == null ? 0 : products.size();
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.listview_wait_comment_item, null);
				View g_divider = convertView.findViewById(R.id.g_divider);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				TextView btn_YseReceipt = (TextView) convertView.findViewById(R.id.btn_YseReceipt);
				TextView tv_notsure = (TextView) convertView.findViewById(R.id.tv_tuihuo);
				viewholder = new Viewholder(g_divider,tv_productName, tv_price, tv_pnum, btn_YseReceipt,tv_notsure);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			// The first group hides its divider so no gap shows above the top order.
			if(groupPosition==0){
				viewholder.g_divider.setVisibility(View.GONE);
			}else{
				viewholder.g_divider.setVisibility(View.VISIBLE);
			}

			final Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号：" + orderbeen.getOrderNo());
			viewholder.tv_price.setText("实付：￥" + orderbeen.getRealPay());
			viewholder.tv_pnum.setText("数量：" +orderbeen.getProductNum());
			// Listeners are set again on every bind because a recycled row would otherwise keep
			// the groupPosition of the order it showed before.
			viewholder.btn_YseReceipt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					// The order is looked up again when clicked and its first product becomes the
					// comment target, so this path needs a non-empty product list.
					Orderbeen orderbeen = Wplist.get(groupPosition);
					orderNo=orderbeen.getOrderNo();
					commentpro = orderbeen.getProducts().get(0);
					UILUtils.displayImage(commentpro.getProductImg(), iv_product);
					tv_product_name.setText(commentpro.getProductName() + "");
					tv_price.setText("￥" + commentpro.getPrice());
				}
			});
			viewholder.tv_productName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					Orderbeen orderbeen = Wplist.get(groupPosition);
				}
			});
			viewholder.tv_notsure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					ConfirmOrderOperate(orderbeen);
				}
			});
			// Tapping the order number opens the order detail with request code 0; a result code
			// of 3 from it reloads this list.
			viewholder.tv_productName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Intent intent = new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					startActivityForResult(intent, 0);
				}
			});
			// Giving the row its own click listener means the row takes taps on its empty areas
			// itself, so the list does not treat them as a group click.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Viewholder2 viewholder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.comment_order_listivew_item, null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				viewholder = new Viewholder2(tv_productName, tv_price, tv_pnum,tv_comment, iv_goods);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder2) convertView.getTag();
			}
			
			Orderbeen orderbeen = Wplist.get(groupPosition);
			// The child's product is taken from the order's product list at childPosition,
			// matching getChildrenCount.
			final Products products = orderbeen.getProducts().get(childPosition);
			
			viewholder.tv_productName.setText(products.getProductName() + "");
			// child_item is looked up on each bind rather than cached in the holder. Its tap opens
			// the product detail screen with a Plist built from this product.
			convertView.findViewById(R.id.child_item).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Products products = orderbeen.getProducts().get(childPosition);
					Intent intent = new Intent(activity,DetailActivity.class);
					// The market price is converted with Double.valueOf, so it must be numeric
					// text, and the fifth field is passed as null.
					Plist plist = new Plist(products.getProductUuid(), products.getCreateTime(), products.getSeqNo(), 
							products.getProductName(), null, products.getPrice(), Double.valueOf(products.getMarketPrice()), products.getProductImg());
					intent.putExtra("plist",plist);
					startActivity(intent);
				}
			});
			// 设置订单信息
			viewholder.tv_price.setText("￥" + products.getPrice());
			viewholder.tv_pnum.setText("购买数量：" + products.getPnum());
			UILUtils.displayImage(products.getProductImg(),viewholder.iv_goods);
			Integer comment = products.getComment();
			// A comment flag of 1 marks the product as already commented. Its listener is cleared
			// so a recycled row cannot keep an earlier product's comment action.
			if(comment==1){
				viewholder.tv_comment.setText("已评价");
				viewholder.tv_comment.setOnClickListener(null);
			}else{
				viewholder.tv_comment.setText("评价");
				// Tapping comment fills the panel with this product and sets commentpro and
				// orderNo, which comment() later sends.
				viewholder.tv_comment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						linear_comment.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.GONE);
						
						UILUtils.displayImage(products.getProductImg(), iv_product);
						tv_product_name.setText(products.getProductName()+"");
						tv_price.setText("￥"+products.getPrice());
						
						commentpro = products;
						
						Orderbeen orderbeen = Wplist.get(groupPosition);
						orderNo = orderbeen.getOrderNo();
					}
				});
			}
			return convertView;
		}
		/**
		 * Caches the views of a group row: btn_YseReceipt opens the comment panel and tv_notsure
		 * opens the return dialog.
		 */
		class Viewholder {
			View g_divider;
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView btn_YseReceipt;
			TextView tv_notsure;

			private Viewholder(View g_divider,TextView tv_productName, TextView tv_price, TextView tv_pnum, TextView btn_YseReceipt,TextView tv_notsure) {
				this.g_divider = g_divider;
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.btn_YseReceipt = btn_YseReceipt;
				this.tv_notsure = tv_notsure;
			}
		}

		/**
		 * Caches the views of a product row, including the comment link and the product image.
		 */
		class Viewholder2 {
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_comment;
			ImageView iv_goods;
			private Viewholder2(TextView tv_productName, TextView tv_price, TextView tv_pnum, TextView tv_comment, ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.tv_comment = tv_comment;
				this.iv_goods = iv_goods;
			}
		}
	}
	

}
