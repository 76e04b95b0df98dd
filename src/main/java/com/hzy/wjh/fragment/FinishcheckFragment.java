/*
 * Shows a pull-to-refresh list of point records that are fetched page by page from the shop
 * server. onCreateView inflates the layout once and keeps it in view, and initview wires up the
 * list, its adapter and the pull listeners. Each pull calls getpoint, whose response callback
 * updates the shared pointList and pageNo and then ends the refresh animation. Nothing is
 * requested when the view is created, so rows appear only after the user pulls.
 */
package com.hzy.wjh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.PointBean;
import com.hzy.wjh.bean.Pointdata;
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

public class FinishcheckFragment extends Fragment{



	private PullToRefreshListView mPullRefreshListView;
	private ListView lv_HasUseRedbag;
	private FragmentActivity activity;
	private PointAdapter adapter;
	/**
	 * Root view kept across view re-creation: onCreateView inflates it only while it is null, and
	 * onDestroyView detaches it so that it can be returned again.
	 */
	private View view;
	/**
	 * Next page to request, starting at 1. A pull-down resets it to 1, and each response with at
	 * least one record advances it, so after page 1 returns 10 records the next pull-up asks for
	 * page 2.
	 */
	private int pageNo = 1;
	private List<PointBean> pointList = new ArrayList<PointBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_tuihuo, container, false);
			initview();
		}
		return view;
	}

	private void getpoint() {

		String token = SingleToken.getToken();
		// A request is built only when a non-empty token is stored. The token is sent
		// DES-encrypted, and encyStr encrypts the token joined with the same timestamp that is
		// sent as stamp.
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();

			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			HTTPUtils.post(activity,
					"http://203.0.113.10:82/shopapp/get_pointrecords.do",
					params, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mPullRefreshListView.onRefreshComplete();
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							// A body that is not JSON ends the refresh with a network-error toast
							// and leaves the rows untouched.
							if (!JsonUtil.IsJson(response)) {
								ToastUtils.showToast(activity, "网络连接错误！");
								mPullRefreshListView.onRefreshComplete();
								return;
							}
							Pointdata pointdata = GsonUtils.parseJSON(response,
									Pointdata.class);
							// A false success flag only shows the message and resp code; any list
							// in the response is still applied below.
							if (!pointdata.getSuccess()) {
								ToastUtils.showToast(activity,
										pointdata.getMsg() + "resp="
												+ pointdata.getResp());
							}
							List<PointBean> list = pointdata.getList();
							// Returning here keeps the current rows, even on a pull-down that
							// asked for page 1.
							if (list == null) {

								mPullRefreshListView.onRefreshComplete();
								return;
							}
							// Old rows are cleared only once a page-1 list has arrived, so a
							// failed refresh keeps them. An empty page leaves pageNo unchanged, so
							// the next pull-up asks for the same page again.
							if (pageNo == 1) {
								pointList.clear();
							}
							if (list.size() > 0) {
								pageNo++;
								pointList.addAll(list);
							}

							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 from an activity started by this fragment is passed to the host activity,
		// which then finishes.
		if (resultCode == 3) {
			activity.setResult(3);
			activity.finish();
		}
	}

	private void initview() {

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_tuihuo);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page. The (false, true)
		// proxy below changes only the pull-up labels.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");// 刚下拉时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");// 刷新时
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多");// 下来达到一定距离时，显示的提示

		lv_HasUseRedbag = mPullRefreshListView.getRefreshableView();
		adapter = new PointAdapter();
		lv_HasUseRedbag.setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo = 1;
						getpoint();
					}

					/**
					 * 加载更多
					 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						getpoint();
					}
				});
	}

	@Override
	public void onDestroyView() {

		// The cached view must leave its old parent, because a view can have only one parent and
		// the next onCreateView returns this same instance.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	class PointAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pointList == null ? 0 : pointList.size();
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
		public View getView(int position, View convertview, ViewGroup parent) {
			if (convertview == null) {
				// Rows come from listview_finish_checked as inflated, and no field of pointList is
				// written into them here, so pointList decides only how many rows appear.
				convertview = activity.getLayoutInflater().inflate(
						R.layout.listview_finish_checked, null);
			} else {
				Viewholder viewholder = (Viewholder) convertview.getTag();
			}
			return convertview;
		}
		class Viewholder {

			TextView tv_operation;
			TextView tv_point;
			TextView tv_time;

			public Viewholder(TextView tv_operation, TextView tv_point,
					TextView tv_time) {
				super();
				this.tv_operation = tv_operation;
				this.tv_point = tv_point;
				this.tv_time = tv_time;
			}

		}
	}

}
