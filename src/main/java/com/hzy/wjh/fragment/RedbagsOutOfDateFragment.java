/*
 * Shows a paged list of red-bag entries fetched from a server in a pull-to-refresh list.
 * onCreateView inflates and wires the view once, then requests the current page. Pulling down
 * resets pageNo to 1 and reloads, and pulling up requests the next page. Each response is parsed
 * into Redbagsdata: page 1 clears redBagList, non-empty pages are appended and advance pageNo, and
 * the adapter renders straight from that shared list. No request is sent while SingleToken has no
 * token.
 */
package com.hzy.wjh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Redbagsdata;
import com.hzy.wjh.bean.Redlist;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已经过期
 * 
 * @功能说明 已经过期
 */
public class RedbagsOutOfDateFragment extends Fragment {

	/**
	 * Cached across onCreateView calls so the layout is inflated and wired only once;
	 * onDestroyView detaches it so it can be attached to a new container.
	 */
	private View view;

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Next page to request, starting at 1. It grows only after a non-empty page arrives, so a
	 * failed or empty load asks for the same page again on the next pull-up.
	 */
	private int pageNo = 1;

	private ListView lv_HasUseRedbag;

	private FragmentActivity activity;

	private RedBagsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_redbags_hasused,
					container, false);// 展示布局
			initview();
		}
		// Runs on every view creation, including a reused view, with whatever pageNo holds. For
		// example, after two full pages pageNo is 3, so this appends page 3 rather than reloading.
		getOutOfDateRedbags();
		return view;
	}

	/**
	 * @功能说明获取红包列表
	 * @return void
	 */
	private void getOutOfDateRedbags() {
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String time = TimeUtil.timeStamp();
			// The token is DES-encrypted on its own, and encyStr encrypts the token joined with
			// the same stamp, tying the token to this request's timestamp.
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", time);
			params.put("encyStr", DesUtil.encrypt(token + time,
					SingleDESkey.getDESkey()));
			params.put("pageNo", "" + pageNo);
			HTTPUtils.post(activity,
					"http://203.0.113.10:82/shopapp/out_date_redbag.do", params,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On a network error only the spinner stops; the list and pageNo keep
							// their values.
							mPullRefreshListView.onRefreshComplete();

						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							// A body that is not JSON is reported to the user as a connection
							// error.
							if (!JsonUtil.IsJson(response)) {
								ToastUtils
										.showToast(activity, "网络连接错误！");
								mPullRefreshListView.onRefreshComplete();
							} else {
								Redbagsdata redbagsdata = GsonUtils.parseJSON(
										response, Redbagsdata.class);
								// A reply with no data object is handled the same as a reply with
								// no list.
								List<Redlist> redBagList2 = redbagsdata.getData() == null ? null : redbagsdata
										.getData().getRedBagList();
								// Page 1 replaces the list instead of appending. Clearing happens
								// before the null check, so a page-1 reply without a list empties
								// the display.
								if (pageNo == 1)
									redBagList.clear();
								if (redBagList2 == null) {
									adapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
									return;
								} else {
									// An empty page adds nothing and leaves pageNo as it is.
									if (redBagList2.size() > 0) {
										redBagList.addAll(redBagList2);
										pageNo++;
									}
								}
								adapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
							}
						}
					});
		}
	}

	/**
	 * @功能说明 初始化数据
	 * @return void
	 */

	private void initview() {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_HasUseRedbag);
		// BOTH enables pull-down (reload) and pull-up (next page).
		mPullRefreshListView.setMode(Mode.BOTH);
		// The (false, true) proxy targets only the end-of-list loading layout, so these labels
		// apply to pull-up only.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");// 刚下拉时，显示的提示

		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");// 刷新时

		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("上拉加载更多");// 下来达到一定距离时，显示的提示
		lv_HasUseRedbag = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo = 1;
						getOutOfDateRedbags();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						// Does not reset pageNo, so this requests the page after the last
						// non-empty one.
						getOutOfDateRedbags();
					}
				});
		adapter = new RedBagsAdapter();
		lv_HasUseRedbag.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	/**
	 * Filled by the response callback and read by the adapter; each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Redlist> redBagList = new ArrayList<Redlist>();

	class RedBagsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return redBagList == null ? 0 : redBagList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Holds the row's child views so findViewById runs only when a row is first inflated.
		 */
		class Viewholder {
			public Viewholder(TextView tv_redBagName, TextView tv_rbMoney,
					TextView tv_useCondit, TextView tv_useDate,
					Button btn_usenow) {
				this.tv_redBagName = tv_redBagName;
				this.tv_rbMoney = tv_rbMoney;
				this.tv_useCondit = tv_useCondit;
				this.tv_useDate = tv_useDate;
				this.btn_usenow = btn_usenow;
			}

			TextView tv_redBagName, tv_rbMoney, tv_useCondit, tv_useDate;

			Button btn_usenow;

		}

		@Override
		public View getView(int position, View convertview, ViewGroup arg2) {
			Viewholder viewholder;
			// A new row is inflated and its holder stored in the tag; recycled rows fetch their
			// holder back from the tag.
			if (convertview == null) {
				convertview = activity.getLayoutInflater().inflate(
						R.layout.listview_has_not_use_redbags_item, null);// 展示布局
				TextView tv_redBagName = (TextView) convertview
						.findViewById(R.id.tv_redBagName);
				TextView tv_rbMoney = (TextView) convertview
						.findViewById(R.id.tv_rbMoney);
				TextView tv_useCondit = (TextView) convertview
						.findViewById(R.id.tv_useCondit);
				TextView tv_useDate = (TextView) convertview
						.findViewById(R.id.tv_useDate);

				Button btn_usenow = (Button) convertview
						.findViewById(R.id.btn_usenow);
				viewholder = new Viewholder(tv_redBagName, tv_rbMoney,
						tv_useCondit, tv_useDate, btn_usenow);
				convertview.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertview.getTag();
			}

			Redlist redlist = redBagList.get(position);

			viewholder.tv_redBagName.setText(redlist.getRedBagName() + "");
			// Example: rbMoney 10 and useCondit 100 display as "￥10" and "满100可使用".
			viewholder.tv_rbMoney.setText("￥" + redlist.getRbMoney());
			viewholder.tv_useCondit.setText("满" + redlist.getUseCondit()
					+ "可使用");
			viewholder.tv_useDate.setText("使用时间：" + redlist.getStartDate()
					+ "到" + redlist.getEndDate());
			// The item layout has an action button, which this list always hides.
			viewholder.btn_usenow.setVisibility(View.GONE);
			return convertview;
		}
	}
}
