/*
 * Shows a paged, pull-to-refresh list of completed orders. Each order is a group and its products
 * are the children. getwaitpay posts a signed request with pageNo and fills Wplist, which
 * WaitpayAdapter reads to build the rows. From a row the user can open product or order details,
 * ask to return an order through del_order, or open the comment form. That form stores the chosen
 * product and order number in commentpro and orderNo, and comment() reads them. When a comment is
 * accepted, the list reloads from page one.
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
 * The root view is kept in a field across view re-creation, so the widgets are looked up only
 * once.
 */
public class CompleteFragment2 extends baseFragment implements
		OnClickListener {

	private View view;
	/**
	 * Next page to request. It goes up only after a non-empty page arrives and is set back to 1 on
	 * pull-down or after a comment.
	 */
	private int pageNo = 1;
	private FragmentActivity activity;
	private PullToRefreshExpandableListView pullToRefreshListView;
	private ExpandableListView expandableListView;
	private WaitpayAdapter adapter;
	/**
	 * Orders from every page loaded so far, in arrival order. It is cleared only when page 1
	 * arrives.
	 */
	private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();
	/**
	 * List header holding the empty-orders hint. It is attached only while page 1 comes back
	 * empty.
	 */
	private View inflate;
	private RatingBar pratebar;
	private RatingBar wratebar;
	private EditText et_comment;
	private ImageView iv_product;
	private TextView tv_product_name;
	private TextView tv_price;
	private View linear_comment;
	/**
	 * Product picked for the comment form. Click handlers in the adapter set it, and comment()
	 * reads it.
	 */
	Products commentpro;
	private Orderdata orderdata;
	private View relative_orderhint;
	/**
	 * Order number for the pending comment, set together with commentpro.
	 */
	String  orderNo="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// The view is inflated and wired only on the first call. Later calls reuse it, and
		// onDestroyView detaches it so it can be attached again here.
		if (view == null) {
			view = inflater.inflate(R.layout.order_expandable_listview,
					container, false);
			initview();
		} 
			// Runs on every view creation. pageNo is not reset here, so it asks for the page after
			// those already loaded.
			getwaitpay();

		return view;
	}

	

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * With no token, nothing is sent and the refresh indicator is left as it is.
	 */
	private void getwaitpay() {
		final String token = SingleToken.getToken();
		if (token != null) {
			String urlpath = "http://203.0.113.10:82/shopapp/has_complete_orders.do";
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// The token is sent DES-encrypted, and encyStr encrypts the token joined with the
			// timestamp. Every request in this class is signed the same way.
			params.put("token",
					DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");

			HTTPUtils.post(activity, urlpath, params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					disMissDialog();
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void onResponse(String result) {
					System.out.println(result);
					// A reply that is not JSON only stops the spinners and shows a toast. Wplist
					// and pageNo are left unchanged.
					if (!JsonUtil.IsJson(result)) {
						ToastUtils.showToast(activity,
								"网络连接错误！");
						disMissDialog();
						pullToRefreshListView.onRefreshComplete();
					} else {
						orderdata = GsonUtils.parseJSON(result, Orderdata.class);
						List<Orderbeen> list = orderdata.getList();
						// Page 1 replaces the list. A null list hides the hint, drops the header
						// and returns early, so pageNo stays 1.
						if (pageNo == 1) {
							Wplist.clear();
							if (list == null) {
								relative_orderhint.setVisibility(View.GONE);
								if (inflate != null) {
									expandableListView.removeHeaderView(inflate);
								}
								adapter.notifyDataSetChanged();
								disMissDialog();
								pullToRefreshListView.onRefreshComplete();
								
								return;
							}
							if (list.size() > 0) {
								relative_orderhint.setVisibility(View.GONE);
								if (inflate != null) {
									expandableListView.removeHeaderView(inflate);
								}
							} else {
								// An empty first page shows the hint. The header is added again
								// only if no header is attached, so it is never added twice.
								relative_orderhint.setVisibility(View.VISIBLE);
								if (expandableListView.getHeaderViewsCount() < 1) {
									expandableListView.addHeaderView(inflate);
								}
							}

						}
						if (list != null) {
							if (list.size() > 0) {
								// Example: pageNo 1 returns 3 orders, so Wplist holds 3 and pageNo
								// becomes 2. If page 2 then comes back empty, pageNo stays 2 and
								// the next pull-up asks for page 2 again.
								Wplist.addAll(list);
								pageNo++;
							}

							disMissDialog();
							adapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();
							// Each group is expanded after every load, so products are always
							// visible without a tap.
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								expandableListView.expandGroup(i);
							}
						} else {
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
		pratebar = (RatingBar) view.findViewById(R.id.ratingBar1);
		wratebar = (RatingBar) view.findViewById(R.id.ratingBar2);
		et_comment = (EditText) view.findViewById(R.id.editText1);
		iv_product = (ImageView) view.findViewById(R.id.iv_product);
		tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		tv_price = (TextView) view.findViewById(R.id.tv_price);

		view.findViewById(R.id.btn_comment).setOnClickListener(this);
		view.findViewById(R.id.btn_return).setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.list);
		// Mode.BOTH lets the user pull down to refresh and pull up to load more. Only the pull-up
		// labels are changed.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("上拉加载更多");
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// If the header is shown, this was a pull-down, so paging restarts at 1. A
						// pull-up keeps pageNo and fetches the next page.
						if (pullToRefreshListView.isHeaderShown()) {
							// 下拉刷新
							Log.e("TAG", "onPullDownToRefresh");
							pageNo = 1;
						}
						getwaitpay();

					}
				});
		expandableListView = pullToRefreshListView.getRefreshableView();
		inflate = activity.getLayoutInflater().inflate(
				R.layout.relative_orderhint, null);
		relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
		// The hint header is added before setAdapter, which older ListView versions require. It is
		// removed later by getwaitpay when there are orders.
		expandableListView.addHeaderView(inflate);
		expandableListView.setDivider(null);
		adapter = new WaitpayAdapter();
		expandableListView.setGroupIndicator(null);

		expandableListView.setAdapter(adapter);

	}

	/**
	 * Posts an order number with the action code otype and shows the server's msg as a toast. The
	 * list is not reloaded afterwards.
	 */
	private void del_order(Orderbeen orderbeen, String otype) {
		final String token = SingleToken.getToken();
		if (token != null) {
			String urlpath = "http://203.0.113.10:82/shopapp/mod_order.do";
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",
					DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("orderNo", orderbeen.getOrderNo() + "");
			params.put("otype", otype + "");
			HTTPUtils.post(activity, urlpath, params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(String result) {

					System.out.println(result);
					try {
						JSONObject obj = new JSONObject(result);
						// getString throws when the key is missing. The catch below only prints
						// the trace, so no toast is shown in that case.
						String msg = obj.getString("msg");
						if (msg != null) {
							ToastUtils.showToast(activity, msg + "");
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
		// The cached view must leave its old parent, or inflating it into a new container in
		// onCreateView would fail because it already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment:
			comment();
			break;
		case R.id.btn_return:
			// Return closes the comment form without sending anything. The entered text and
			// ratings stay in the fields.
			pullToRefreshListView.setVisibility(View.VISIBLE);
			linear_comment.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void comment() {
		// Each star rating is rounded half up to an int. For example 3.5 becomes 4.0 and then 4,
		// while 2.4 becomes 2.9 and then 2.
		int prating = (int) (pratebar.getRating() + 0.5f);
		int wrating = (int) (wratebar.getRating() + 0.5f);
		String strcomment = et_comment.getText().toString();
		// Empty text keeps the form open and sends nothing.
		if ("".equals(strcomment) || strcomment == null) {
			ToastUtils.showToast(activity, "亲，请填写评论内容！");
			return;
		}
		// The form is hidden before the request goes out, so it closes even if the post then
		// fails.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		linear_comment.setVisibility(View.GONE);
		final String token = SingleToken.getToken();
		if (token != null) {
			String urlpath = "http://203.0.113.10:82/shopapp/save_comment.do";
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",
					DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			// commentpro and orderNo must already have been set by one of the adapter's click
			// handlers that open this form.
			params.put("productUuid", commentpro.getProductUuid() + "");
			params.put("productName", commentpro.getProductName() + "");
			params.put("content", strcomment + "");
			params.put("orderNo", orderNo + "");
			params.put("commentType", "0");
			params.put("pstar", prating + "");
			params.put("lstar", wrating + "");
			Log.e("orderNo", orderNo);

			HTTPUtils.post(activity, urlpath, params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(String result) {
					try {
						JSONObject obj = new JSONObject(result);
						String msg = obj.getString("msg");
						// Any reply that has a msg reloads the list from page 1, so the row's
						// comment flag is refreshed.
						if (msg != null) {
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

	}

	/**
	 * 退货操作
	 */
	private void ConfirmOrderOperate(final Orderbeen orderbeen) {
		// Builds a confirm dialog for returning the given order. Only button1 sends del_order with
		// code "42", and both buttons close the dialog.
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("申请退货");
		TextView tv_Ordercontent = (TextView) dialog
				.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("亲，真的要退掉订单号为:" + orderbeen.getOrderNo()
				+ "的商品吗?");
		dialog.findViewById(R.id.button1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						del_order(orderbeen, "42");
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.button2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Caches the group row's views so recycled rows skip findViewById. tv_notsure holds the view
	 * with id tv_tuihuo.
	 */
	class Viewholder {
		View g_divider;
		TextView tv_productName;
		TextView tv_price;
		TextView tv_pnum;
		TextView btn_YseReceipt;
		TextView tv_notsure;

		private Viewholder(View g_divider, TextView tv_productName,
				TextView tv_price, TextView tv_pnum, TextView btn_YseReceipt,
				TextView tv_notsure) {
			super();
			this.g_divider = g_divider;
			this.tv_productName = tv_productName;
			this.tv_price = tv_price;
			this.tv_pnum = tv_pnum;
			this.btn_YseReceipt = btn_YseReceipt;
			this.tv_notsure = tv_notsure;
		}

	}

	/**
	 * Caches the child (product) row's views, in the same way as Viewholder for group rows.
	 */
	class Viewholder2 {
		TextView tv_productName;
		TextView tv_price;
		TextView tv_pnum;
		TextView tv_repnum;
		TextView tv_comment;
		ImageView iv_goods;

		public Viewholder2(TextView tv_productName, TextView tv_price,
				TextView tv_pnum, TextView tv_repnum, TextView tv_comment,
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

	/**
	 * Groups are the orders in Wplist, and children are each order's products. Child rows are
	 * built straight from Wplist rather than through getChild.
	 */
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
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			Viewholder2 viewholder2 = null;
			// A new row is inflated only when none is recycled. Otherwise its holder comes from
			// the tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.complete_regood_order_listivew_item, null);
				TextView tv_productName = (TextView) convertView
						.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView
						.findViewById(R.id.tv_pnum);

				TextView tv_repnum = (TextView) convertView
						.findViewById(R.id.tv_repnum);
				ImageView iv_goods = (ImageView) convertView
						.findViewById(R.id.iv_goods);
				TextView tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);

				viewholder2 = new Viewholder2(tv_productName, tv_price,
						tv_pnum, tv_repnum, tv_comment, iv_goods);
				convertView.setTag(viewholder2);
			} else {
				viewholder2 = (Viewholder2) convertView.getTag();
			}

			final Orderbeen orderbeen = Wplist.get(groupPosition);
			final Products products = orderbeen.getProducts().get(childPosition);
			viewholder2.tv_productName.setText(products.getProductName() + "");
			// The listener is set on every bind, so a recycled row opens the product it currently
			// shows. The handler reads Wplist again when tapped.
			convertView.findViewById(R.id.child_item).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Orderbeen orderbeen = Wplist.get(groupPosition);
							Products products = orderbeen.getProducts().get(
									childPosition);
							Intent intent = new Intent(activity,
									DetailActivity.class);
							// Copies the product's fields into a Plist for DetailActivity. The
							// fifth argument is null, and the market price is converted with
							// Double.valueOf.
							Plist plist = new Plist(products.getProductUuid(),
									products.getCreateTime(),
									products.getSeqNo(),
									products.getProductName(), null,
									products.getPrice(),
									Double.valueOf(products.getMarketPrice()),
									products.getProductImg());
							intent.putExtra("plist", plist);
							startActivity(intent);
						}
					});

			viewholder2.tv_price.setText("￥" + products.getPrice());
			viewholder2.tv_pnum.setText("购买数量：" + products.getPnum());
			viewholder2.tv_repnum.setText("退货数量：" + products.getRepnum());
			UILUtils.displayImage(products.getProductImg(),
					viewholder2.iv_goods);

			final Integer comment = products.getComment();
			Integer repnum = products.getRepnum();
			Integer pnum = products.getPnum();
			// The comment button hides when every unit was returned and shows when some were kept.
			// For example pnum 3 with repnum 3 hides it, and repnum 1 shows it. If repnum is
			// greater than pnum, the recycled row keeps its previous visibility.
			if (repnum.intValue() == pnum.intValue()) {
				viewholder2.tv_comment.setVisibility(View.GONE);
			}
			if (repnum < pnum) {
				viewholder2.tv_comment.setVisibility(View.VISIBLE);
			}

			// A product already commented on gets its label and a null listener. This clears any
			// handler left on a recycled row.
			if (comment == 1) {
				viewholder2.tv_comment.setText("已评价");
				viewholder2.tv_comment.setOnClickListener(null);

			} else {
				viewholder2.tv_comment.setText("评价");
				viewholder2.tv_comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Swaps the list for the comment form, fills it with this product, and
						// records the product and its order for comment().
						linear_comment.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.GONE);
						UILUtils.displayImage(products.getProductImg(),
								iv_product);
						tv_product_name.setText(products.getProductName() + "");
						tv_price.setText("￥" + products.getPrice());
						commentpro = products;

						Orderbeen orderbeen = Wplist.get(groupPosition);
						orderNo = orderbeen.getOrderNo();

					}
				});
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int position) {

			List<Products> products = Wplist.get(position).getProducts();
			// An order with no product list counts as having no children.
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return Wplist.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			// The group count is 0 when Wplist is null.
			return Wplist == null ? 0 : Wplist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			// The group id is the position, which hasStableIds reports as stable.
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertview, ViewGroup parent) {

			Viewholder viewholder = null;
			if (convertview == null) {
				convertview = activity.getLayoutInflater().inflate(
						R.layout.listview_waitcheck_item, null);
				View g_divider = convertview.findViewById(R.id.g_divider);
				TextView tv_productName = (TextView) convertview
						.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertview
						.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertview
						.findViewById(R.id.tv_pnum);
				TextView btn_YseReceipt = (TextView) convertview
						.findViewById(R.id.btn_YseReceipt);
				TextView tv_notsure = (TextView) convertview
						.findViewById(R.id.tv_tuihuo);

				viewholder = new Viewholder(g_divider, tv_productName,
						tv_price, tv_pnum, btn_YseReceipt, tv_notsure);
				convertview.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertview.getTag();
			}
			// The top group hides its divider, so no separator appears above the first order.
			if (groupPosition == 0) {
				viewholder.g_divider.setVisibility(View.GONE);
			} else {
				viewholder.g_divider.setVisibility(View.VISIBLE);
			}

			final Orderbeen orderbeen = Wplist.get(groupPosition);
			viewholder.tv_productName.setText("订单号：" + orderbeen.getOrderNo());
			viewholder.tv_price.setText("实付款：￥" + orderbeen.getRealPay());
			viewholder.tv_pnum.setText("数量：" + orderbeen.getProductNum());
			viewholder.btn_YseReceipt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linear_comment.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					Orderbeen orderbeen = Wplist.get(groupPosition);
					orderNo = orderbeen.getOrderNo();
					// The order-level button always comments on the order's first product, so it
					// assumes a non-empty product list.
					commentpro = orderbeen.getProducts().get(0);
					UILUtils.displayImage(commentpro.getProductImg(), iv_product);
					tv_product_name.setText(commentpro.getProductName() + "");
					tv_price.setText("￥" + commentpro.getPrice());
				}
			});
			
			// setOnClickListener replaces the existing listener. Only the handler set further down
			// is kept, so tapping the order number opens OrderDetailActivity.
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

			viewholder.tv_productName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Orderbeen orderbeen = Wplist.get(groupPosition);
					Intent intent = new Intent(activity,
							OrderDetailActivity.class);
					intent.putExtra("orderNo", orderbeen.getOrderNo());
					startActivity(intent);
				}
			});

			// An empty handler makes the row itself take taps, so they are handled here rather
			// than passed on to the list.
			convertview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return convertview;
		}

		@Override
		public boolean hasStableIds() {

			// Ids are group positions, so they stay valid only while Wplist keeps its order
			// between loads.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
