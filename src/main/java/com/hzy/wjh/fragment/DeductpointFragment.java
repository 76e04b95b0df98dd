/*
 * Shows the user's point deduction records as a paged pull-to-refresh list, using the same flow as
 * the balance list but sending ptype "1" to a point-records endpoint. onCreateView inflates and
 * wires the view once, keeps it for later view recreation, and requests the page held in pageNo.
 * Pull-down resets pageNo to 1 and pull-up requests the next page. Each reply with a non-null list
 * replaces pointList on page 1 or appends to it. PointAdapter renders every row the same way,
 * whatever its dtype.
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

public class DeductpointFragment extends Fragment {

	/**
	 * Next page to request: reset to 1 by pull-down and advanced only after a non-empty page, so
	 * after pages 1 and 2 load it holds 3.
	 */
	private int pageNo = 1;
	private FragmentActivity activity;
	/**
	 * Retained across onCreateView calls so initview runs once; onDestroyView detaches it from its
	 * parent for reuse.
	 */
	private View view;

	private ListView lv_HasUseRedbag;
	private PointAdapter adapter;
	/**
	 * Backing data for PointAdapter, cleared on page 1 and extended by later pages in the response
	 * callback.
	 */
	private List<PointBean> pointList = new ArrayList<PointBean>();

	private PullToRefreshListView mPullRefreshListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_getpoint, container, false);
			initview();
		}
		// Runs on each view creation, so returning to this fragment re-requests the page held in
		// pageNo.
		getpoint();
		return view;
	}
	/**
	 * 分页请求记录列表
	 */
	private void getpoint() {
		String token = SingleToken.getToken();
		// Without a token nothing is requested and the list keeps its current rows.
		if (token==null||"".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String stamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));//TOKEN
		params.put("stamp",  stamp);//时间戳
		// The token and this request's stamp are encrypted together, binding the token to the
		// timestamp sent in clear.
		params.put("encyStr", DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));//encyStr
		params.put("pageNo", pageNo +"");
		// ptype "1" is the only parameter that differs from the balance-record request apart from
		// the endpoint.
		params.put("ptype", "1");
		HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/get_pointrecords.do",params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Ends the refresh indicator so another pull works after a network error.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onResponse(String arg0) {
				System.out.println(arg0);
				if (!JsonUtil.IsJson(arg0)) {
					ToastUtils.showToast(activity, "网络连接错误！");
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				Pointdata pointdata = GsonUtils.parseJSON(arg0, Pointdata.class);
				// A failed reply shows its message and resp code but still falls through to list
				// processing.
				if (!pointdata.getSuccess()) {
					ToastUtils.showToast(activity, pointdata.getMsg()+"resp="+pointdata.getResp());
				}
				List<PointBean> list = pointdata.getList();
				//拆分两个列表
				List<PointBean> list2 = new ArrayList<PointBean>();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						PointBean pointBean = list.get(i);
						String dtype = pointBean.getDtype();
						if ("0".equals(dtype)) {
							list2.add(pointBean);
						}
					}
					// Clearing on page 1 before adding keeps a pull-down from duplicating rows; an
					// empty page 1 leaves the list empty.
					if (pageNo == 1) {
						pointList.clear();
					}
					// pageNo advances only for a non-empty page, so pulling up after the last page
					// requests that same page again.
					if (list.size()>0) {
						pageNo++;
						pointList.addAll(list);
					}
					
					System.out.println("list="+list.toString());
					System.out.println("list2="+list2.toString());
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
				}else {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 from a started activity is forwarded to the host activity, which then
		// finishes.
		if(resultCode== 3){
			activity.setResult(3);
			activity.finish();
		}
	}
	private void initview() {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_HasUseRedbag);
		// BOTH mode routes pull-down and pull-up to the two listener methods set below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// The (false, true) proxy changes only the bottom pull-up layout's labels.
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多");
		lv_HasUseRedbag=mPullRefreshListView.getRefreshableView();
		adapter=new PointAdapter();
		lv_HasUseRedbag.setAdapter(adapter);
		
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo=1;
						getpoint();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						getpoint();
					}
				});
	}
	/**
	 * listview 适配器
	 */
	class PointAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {// 返回总条目数
			return pointList== null ? 0 : pointList.size();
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
		public View getView(int position, View convertview, ViewGroup parent) {// 生产view对象
			Viewholder viewholder;
			if (convertview == null) {
				// Rows are inflated only when no recycled view is offered; the Viewholder tag
				// caches the three TextViews.
				convertview=activity.getLayoutInflater().inflate(R.layout.listivew_deduct_point_item, null);
				TextView tv_operation=(TextView) convertview.findViewById(R.id.tv_operation);
				TextView tv_point=(TextView) convertview.findViewById(R.id.tv_point);
				TextView tv_time=(TextView) convertview.findViewById(R.id.tv_time);
				viewholder=new Viewholder(tv_operation, tv_point, tv_time);
				convertview.setTag(viewholder);
			}else {
				viewholder =(Viewholder) convertview.getTag();
			}
			PointBean pointBean = pointList.get(position);
			//显示操作字段
			viewholder.tv_operation.setText(pointBean.getOperation());
			viewholder.tv_operation.setTextColor(getResources().getColor(R.color.green));
			viewholder.tv_point.setText("抵扣积分: "+pointBean.getPoint());
			// A null createTime shows as the text "null" through string concatenation.
			viewholder.tv_time.setText(pointBean.getCreateTime()+"");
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

	@Override
	public void onDestroyView() {
		// Detaches the retained view from its old container so the next onCreateView can return
		// it.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}
}
