/*
 * Shows the signed-in user's favourite products in a pull-to-refresh list that loads page by page
 * from the server, and lets the user open or remove each product. getdata sends the stored token,
 * a timestamp and an encrypted token-plus-timestamp string along with pageNo. It parses the reply
 * into Favordata and appends the items to favorlist, which Fadapter reads directly. pageNo is
 * shared state: pull-down and a return from the detail screen reset it to 1, and only a non-empty
 * page advances it, so pull-up asks for the following page. Deleting removes the row locally first
 * and then posts the removal without waiting for the reply.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Favordata;
import com.hzy.wjh.bean.Plist;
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

public class MyfavorActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private Fadapter adapter;

	/**
	 * Next page to request. It starts at 1, so after two non-empty pages it is 3.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myfavor);

		initview();
		getdata();
	}

	/**
	 * When no token is stored (null or empty), no request is sent.
	 */
	private void getdata() {
		final String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
		} else {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			// encyStr encrypts the token followed by the same timeStamp sent as stamp, so both
			// values must come from this single call to TimeUtil.timeStamp.
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/favorites.do", params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error, only the refresh spinner is stopped and the list keeps
					// its current rows.
					mPullRefreshListView.onRefreshComplete();
				}

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					// A reply that is not JSON shows a toast and stops the spinner, leaving
					// favorlist untouched.
					if (!JsonUtil.IsJson(response)) {
						ToastUtils.showToast(MyfavorActivity.this, "网络连接错误！");
						mPullRefreshListView.onRefreshComplete();
						return;
					} else {
						Favordata favordata = GsonUtils
								.parseJSON(response, Favordata.class);
						List<Plist> list = favordata.getList();
						// This clear runs before the empty check, so a first page with no items
						// empties the list on screen.
						if (pageNo == 1) {
							favorlist.clear();
						}
						if (list != null && list.size() > 0) {
							favorlist.addAll(list);
							for (int i = 0; i < list.size(); i++) {

							}
							// pageNo advances only when items arrived. If page 2 comes back empty,
							// pageNo stays 2 and the next pull-up asks for page 2 again.
							pageNo++;
						}
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}
				}

			});
		}
	}

	/**
	 * Backing list for Fadapter. getdata changes it on load and the delete button changes it on
	 * removal.
	 */
	private List<Plist> favorlist = new ArrayList<Plist>();

	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_myfavor);
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		mPullRefreshListView.setMode(Mode.BOTH);
		// The (false, true) proxy selects only the bottom loading layout, so these labels apply to
		// the pull-up footer.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");

		adapter = new Fadapter();
		mPullRefreshListView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Resetting to 1 makes the reply clear favorlist instead of appending to it.
				pageNo = 1;
				getdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// pageNo is left unchanged here, so the reply is appended as the next page.
				getdata();
			}
		});

	}

	/**
	 * Builds one row per entry of favorlist, in list order.
	 */
	class Fadapter extends BaseAdapter {

		@Override
		public int getCount() {

			return favorlist == null ? 0 : favorlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			// A new row is inflated only when there is no recycled view. Its child views are
			// cached in a Viewholder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.favor_item,
						null);
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_productname);
				TextView tv_price = (TextView) convertView
						.findViewById(R.id.tv_sailprice);
				TextView tv_look = (TextView) convertView
						.findViewById(R.id.tv_look);
				ImageView iv_goods = (ImageView) convertView
						.findViewById(R.id.iv_goods);
				Button btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);
				viewholder = new Viewholder(tv_title, tv_price, tv_look,
						iv_goods, btn_delete);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			final Plist productbeen = favorlist.get(position);
			viewholder.tv_title.setText(productbeen.getProductName() + "");
			// The sale price is shown after a currency sign.
			viewholder.tv_price.setText("￥ "
					+ productbeen.getSailPrice());

			// Request code 3 is the one onActivityResult checks to reload the list after the
			// detail screen closes.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Plist plist = favorlist.get(position);
					Intent intent = new Intent(MyfavorActivity.this,
							DetailActivity.class);
					intent.putExtra("plist", plist);
					startActivityForResult(intent, 3);
				}
			});
			viewholder.btn_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Plist plist = favorlist.get(position);
					// The row disappears before the server call is made. delFavor ignores the
					// reply, so the list is not restored if the server rejects the removal.
					favorlist.remove(position);
					notifyDataSetChanged();
					delFavor(plist.getUuid());
				}
			});
			// The picture is loaded into the cached ImageView through UILUtils.
			UILUtils.displayImage(productbeen.getPicImg(), viewholder.iv_goods);
			return convertView;
		}

		class Viewholder {
			TextView tv_title, tv_price, tv_look;
			ImageView iv_goods;
			Button btn_delete;

			private Viewholder(TextView tv_title, TextView tv_price,
					TextView tv_look, ImageView iv_goods, Button btn_delete) {
				super();
				this.tv_title = tv_title;
				this.tv_price = tv_price;
				this.tv_look = tv_look;
				this.iv_goods = iv_goods;
				this.btn_delete = btn_delete;
			}
		}

	}

	/**
	 * Any return from request 3 reloads from page 1, whatever the result code, so changes made on
	 * the detail screen show up.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			pageNo = 1;
			getdata();
		}
	}

	/**
	 * Sends the same token, stamp and encyStr fields as getdata, plus the product's uuid as puuid.
	 * A null token skips the call.
	 */
	private void delFavor(String uuid) {
		final String token = SingleToken.getToken();
		if (token == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put("encyStr",
				DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
		params.put("puuid", uuid + "");
		HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/del_productfavorite.do", params,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}

					@Override
					public void onResponse(String response) {
						System.out.println(response);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Result code 2 is set before finishing so the calling screen receives it.
			setResult(2);
			finish();
			break;

		default:
			break;
		}
	}

}
