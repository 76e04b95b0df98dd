/*
 * Shows one category of products, chosen by the ptype intent extra (default 4), in a grid placed
 * inside a pull-to-refresh list. The title is picked from ptype, and getdata posts the area
 * number, page number and ptype, then adds the returned products to the grid's Searchadapter. The
 * outer Ladapter always shows the single header view that contains the grid, so refreshing goes
 * through the outer list while the items live in the grid. Pull-down reloads from page 1 and
 * pull-up loads the next page. When the detail screen returns result 3, this screen also finishes
 * with result 3.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.Searchadapter;
import com.hzy.wjh.bean.OtherplistData;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewArrivalActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private GridView gv_plist;
 	/**
 	 * Inflated once, and returned by Ladapter as its only row. It holds the product grid.
 	 */
 	private View headview;
 	private Ladapter mAdapter;
 	private TextView top_title;
	/**
	 * Owns the displayed product list. Clicks and page loads both read or change it through
	 * getPlist and addPlist.
	 */
	private Searchadapter adapter;
	/**
	 * Holds the most recently received page, not the accumulated list.
	 */
	private List<Plist> productlist;
	private int pageNo = 1;
	/**
	 * Category code sent to the server as ptype and used to choose the title.
	 */
	private int ptype = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_arrival);
		ptype = getIntent().getIntExtra("ptype", 4);
		initview();
		getdata();
	}

	private void initview() {
		findViewById(R.id.mine_back).setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		// Codes 1 to 4 each set a fixed title. Any other value keeps the title from the layout.
		switch (ptype) {
		case 1:
			top_title.setText("今日抄底");
			break;
		case 2:
			top_title.setText("更多热卖");
			break;
		case 3:
			top_title.setText("每日推荐");
			break;
		case 4:
			top_title.setText("新品上市");
			break;

		default:
			break;
		}

		headview = getLayoutInflater().inflate(R.layout.headview_search, null);
		gv_plist = (GridView) headview.findViewById(R.id.gv_plist);
		adapter = new Searchadapter(this);

		gv_plist.setAdapter(adapter);
		gv_plist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The product is taken from the grid adapter's own list, so the position matches
				// what the user tapped.
				List<Plist> productlist2 = adapter.getPlist();
				Plist plist = productlist2.get(position);
				Intent intent = new Intent(NewArrivalActivity.this,
						DetailActivity.class);
				intent.putExtra("plist", plist);
				// Opens the product with request code 3.
				startActivityForResult(intent, 3);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多");
		mAdapter = new Ladapter();
		mPullRefreshListView.setAdapter(mAdapter);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo = 1;
						getdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						getdata();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks the result code, not the request code. A result of 3 from the detail screen
		// is passed on as this screen's own result, and this screen closes too.
		if (resultCode == 3) {
			setResult(3);
			finish();
		}
	}

	class Ladapter extends BaseAdapter {

		@Override
		public int getCount() {
			// There is always exactly one row: the header holding the grid.
			return 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// The same headview instance is returned every time, and convertView is ignored.
			return headview;
		}

	}

	/**
	 * Unlike the favourites request, this one carries no token; only the area number, page and
	 * category are sent.
	 */
	private void getdata() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("areaNo", Singlecity.getAreaNo());
		params.put("pageNo", pageNo + "");
		params.put("ptype", ptype + "");
		HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/other_plist.do", params,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error shows a toast and stops the spinner, leaving the grid
						// unchanged.
						ToastUtils.showToast(NewArrivalActivity.this,
								"网络连接错误！");
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onResponse(String response) {
						System.out.println(response);
						if (!JsonUtil.IsJson(response)) {
							ToastUtils.showToast(NewArrivalActivity.this,
									"网络连接错误！");
							mPullRefreshListView.onRefreshComplete();
							return;
						} else {
							OtherplistData otherplistData = GsonUtils
									.parseJSON(response,
											OtherplistData.class);
							productlist = otherplistData.getList();
							// When a page comes back empty, nothing is cleared and pageNo stays
							// put. A pull-down that returns no items therefore keeps the old
							// products on screen.
							if (productlist != null && productlist.size() > 0) {
								if (pageNo == 1) {
									adapter.getPlist().clear();
								}
								adapter.addPlist(productlist);
								// The outer single-row adapter is notified so the header row
								// holding the grid is redrawn.
								mAdapter.notifyDataSetChanged();
								pageNo++;
							}
							mPullRefreshListView.onRefreshComplete();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_back:
			finish();
			break;

		default:
			break;
		}
	}

}
