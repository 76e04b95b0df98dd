/*
 * Lists gift-card records in a pull-to-refresh list, fetching them page by page from the shop
 * server. Each row has a button that opens SearchActivity. onCreateView inflates and wires the
 * view only once but calls getpoint on every creation, so loading starts as soon as the view
 * appears, and each later pull calls getpoint again. The response callback fills the shared
 * lipinlist, advances pageNo and ends the refresh. A result code 3 from the opened activity is
 * passed up to the host activity, which then closes.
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
import com.hzy.wjh.activity.SearchActivity;
import com.hzy.wjh.bean.GiftCardRecordBean;
import com.hzy.wjh.bean.Lipingdata;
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

public class GetbalanceFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView lv_HasUseRedbag;
	private FragmentActivity activity;
	private Fadapter adapter;
	/**
	 * Root view kept across view re-creation: it is inflated only while null, and onDestroyView
	 * detaches it so that it can be attached again.
	 */
	private View view;
	/**
	 * Next page to request. A pull-down resets it to 1, and a non-empty response advances it by
	 * one.
	 */
	private int pageNo = 1;
	private List<GiftCardRecordBean> lipinlist = new ArrayList<GiftCardRecordBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_getbalance, container, false);
			initview();
			
		}
		// getpoint runs on every view creation with the current pageNo, which is not reset here. A
		// re-created view therefore asks for the page after the last one loaded.
		getpoint();
		return view;
	}

	private void getpoint() {

		String token = SingleToken.getToken();
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();

			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",
					DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			// Besides the encrypted token, stamp and encyStr fields, this request sends ptype with
			// the fixed value "0".
			params.put("ptype", "0");
			HTTPUtils.post(activity,
					"http://203.0.113.10:82/shopapp/gift_cards.do", params,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mPullRefreshListView.onRefreshComplete();
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							System.out.println(response);
							if (!JsonUtil.IsJson(response)) {
								ToastUtils.showToast(activity, "网络连接错误！");
								mPullRefreshListView.onRefreshComplete();
								return;
							}

							Lipingdata lipingdata = GsonUtils.parseJSON(response,
									Lipingdata.class);
							List<GiftCardRecordBean> list = lipingdata.getList();
							// Page 1 is cleared before the list is checked, so a page-1 response
							// without a list leaves the rows empty. The notify in the null branch
							// redraws that empty state.
							if (pageNo == 1) {
								lipinlist.clear();
							}
							// A false success flag only shows the message and Resp code;
							// processing of the list continues.
							if (!lipingdata.getSuccess()) {
								ToastUtils.showToast(activity, lipingdata.getMsg()+"Resp="+lipingdata.getResp());
							}
							if (list == null) {
								adapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
								return;
							}
							// Records are appended only when the page is non-empty. For example, 5
							// records arriving for page 2 grow the list by 5 and set pageNo to 3,
							// while an empty page repeats the same page number on the next
							// pull-up.
							if (list.size() > 0) {
								lipinlist.addAll(list);
								pageNo++;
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
		if (resultCode == 3) {
			activity.setResult(3);
			activity.finish();
		}
	}

	private void initview() {

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_HasUseRedbag);
		// BOTH enables pull-down to reload page 1 and pull-up to load the next page. The (false,
		// true) proxy changes only the pull-up labels.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");// 刚下拉时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");// 刷新时
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多");// 下来达到一定距离时，显示的提示

		lv_HasUseRedbag = mPullRefreshListView.getRefreshableView();
		adapter = new Fadapter();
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

		// A view can have only one parent, so the cached view is removed from its old container
		// before onCreateView returns it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}

	class Fadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lipinlist == null ? 0 : lipinlist.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			Viewholder viewholder;
			// The four TextViews are looked up once per inflated row and stored as its tag, so a
			// recycled row reuses them without calling findViewById.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(
						R.layout.listview_lipin_item, null);
				TextView tv_kahao = (TextView) view.findViewById(R.id.tv_kahao);
				TextView tv_giftCardMoney = (TextView) view
						.findViewById(R.id.tv_giftCardMoney);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_usenow = (TextView) view.findViewById(R.id.tv_usenow);
				viewholder = new Viewholder(tv_kahao, tv_giftCardMoney, tv_time,
						tv_usenow);
				view.setTag(viewholder);
			} else {
				viewholder = (Viewholder) view.getTag();
			}
			// position runs from 0 to getCount() - 1 and indexes lipinlist directly.
			final GiftCardRecordBean giftCardRecordBean = lipinlist.get(position);
			viewholder.tv_kahao.setText("卡号："+giftCardRecordBean.getCardNo());
			viewholder.tv_giftCardMoney.setText("￥："+giftCardRecordBean.getGiftCardMoney());
			viewholder.tv_time.setText("领取时间"+giftCardRecordBean.getCreateTime());
			// A new listener replaces the old one on every bind. It starts SearchActivity through
			// the fragment, so the result comes back to this fragment's onActivityResult, which
			// checks only the result code and not the request code 0.
			viewholder.tv_usenow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, SearchActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			
			return view;
		}

		class Viewholder {

			TextView tv_kahao;
			TextView tv_giftCardMoney;
			TextView tv_time;
			TextView tv_usenow;
			private Viewholder(TextView tv_kahao, TextView tv_giftCardMoney,
					TextView tv_time, TextView tv_usenow) {
				this.tv_kahao = tv_kahao;
				this.tv_giftCardMoney = tv_giftCardMoney;
				this.tv_time = tv_time;
				this.tv_usenow = tv_usenow;
			}

		}
	}

}
