/*
 * Lists the signed-in user's product comments page by page in a pull-to-refresh list.
 * `getcommentdata` posts the encrypted token, timestamp and check string plus `pageNo`, and
 * appends the returned page to `commentlist`, which the inner adapter reads directly. The
 * listeners share `pageNo`: a pull-down resets it to 1 so the first page replaces the list, and a
 * pull-up asks for the current page. The page number advances only after a non-empty page. Tapping
 * a row builds a `Plist` from the comment and opens `DetailActivity`.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Commentbean;
import com.hzy.wjh.bean.Mycomment;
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

/**
 * 我的评论
 *
 */
public class MycommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_comment;
	private PullToRefreshListView mPullRefreshListView;
	private Setadapter setadapter;

	/**
	 * Next page to ask for. For example, after pages 1 and 2 both return items it is 3; if page 3
	 * comes back empty it stays 3, so the next pull-up asks for page 3 again.
	 */
	private int pageNo = 1;
	/** 评论实体类集合 **/
	List<Commentbean> commentlist = new ArrayList<Commentbean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);
		initview();
		getcommentdata();
	}

	/**
	 * 获取评论数据
	 */
	private void getcommentdata() {
		String token = SingleToken.getToken();
		// A null or empty token sends no request.
		if (token == null || "".equals(token)) {
		} else {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr",DesUtil.encrypt("" + token + timeStamp, SingleDESkey.getDESkey()));
			// Sent as a decimal string, so page 1 goes out as "1".
			params.put("pageNo", "" + pageNo);
			HTTPUtils.post(MycommentActivity.this, "http://203.0.113.10:82/shopapp/my_comment.do",
					params, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Every reply path ends the refresh so the pull indicator stops.
							mPullRefreshListView.onRefreshComplete();
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							if(!JsonUtil.IsJson(response)){
								ToastUtils.showToast(MycommentActivity.this, "网络连接错误！");
								mPullRefreshListView.onRefreshComplete();
							}else{
								// The body is parsed only after `IsJson` accepts it.
								Mycomment mycomment = GsonUtils.parseJSON(response,Mycomment.class);

								List<Commentbean> list = mycomment.getList();
								// A reply without a list stops the indicator and leaves the shown
								// comments as they were.
								if (list == null) {
									mPullRefreshListView.onRefreshComplete();
								} else {
									// The list is cleared when page 1 arrives, not when the pull
									// starts, so old rows stay visible while the request runs; an
									// empty first page leaves the list empty and shows the "no
									// comment data" toast.
									if (pageNo == 1) {
										commentlist.clear();
										if(list.size() == 0){
											ToastUtils.showToast(MycommentActivity.this, "暂无评论数据");
										}
									}
									// Only a non-empty page advances the page number, so an empty
									// reply does not skip a page.
									if (list.size() > 0) {
										pageNo = pageNo + 1;
										commentlist.addAll(list);
									}
									setadapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
								}
							}
						}
					});

		}

	}

	private void initview() {
		findViewById(R.id.setting_back).setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		// BOTH allows pulling down to reload and up to load more; the `(false, true)` proxy sets
		// only the labels of the end (pull-up) layout.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		lv_comment = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						pageNo = 1;
						getcommentdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						getcommentdata();

					}
				});

		setadapter = new Setadapter();
		lv_comment.setAdapter(setadapter);
		// This listener does nothing; row taps are handled by the click listener that `getView`
		// sets on each row view.
		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 容器设配器
	 */
	class Setadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// `commentlist` is created with the activity and never reassigned, so the count is
			// simply the number of comments loaded so far.
			return commentlist == null ? 0 : commentlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			// `getItem` and `getItemId` return fixed values; the rows read `commentlist` by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// A row is inflated only when no recycled view is offered; its four child views are
			// looked up once and kept in a holder stored as the view's tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.comment_item, null);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				RatingBar ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);

				viewholder = new Viewholder(iv_goods,tv_productName,tv_comment,ratingBar1);

				convertView.setTag(viewholder);
			}else{
				viewholder = (Viewholder) convertView.getTag();
			}

			final Commentbean commentbean = commentlist.get(position);
			String content = commentbean.getContent();
			// A null comment text shows as empty, while the product name uses string concatenation
			// and shows a null name as "null".
			if(content == null) content = "";

			viewholder.tv_productName.setText(""+commentbean.getProductName());
			// A new listener is set at every bind because recycled rows change position; it reads
			// `commentlist` again at tap time for the captured position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Commentbean commentbean = commentlist.get(position);
					Intent intent = new Intent(MycommentActivity.this,DetailActivity.class);
					// The detail screen gets a `Plist` filled from the comment's product fields,
					// with null and two 0.00 values in the positions a comment does not supply.
					Plist plist = new Plist(commentbean.getProductUuid(),commentbean.getCreateTime(),
							commentbean.getSeqNo(),commentbean.getProductName(),
							null,0.00,0.00,commentbean.getPicImg());
					intent.putExtra("plist", plist);
					startActivity(intent);
				}
			});
			viewholder.tv_comment.setText(""+content);
			viewholder.ratingBar1.setRating(commentbean.getPstar());
			UILUtils.displayImage(commentbean.getPicImg(), viewholder.iv_goods);

			return convertView;
		}
		/**
		 * Caches a row's image, name, text and rating views so recycled rows skip `findViewById`.
		 */
		class Viewholder{
			ImageView iv_goods;
			TextView tv_productName;
			TextView tv_comment;
			RatingBar ratingBar1;
			private Viewholder(ImageView iv_goods,TextView tv_productName,TextView tv_comment,RatingBar ratingBar1){
				this.iv_goods = iv_goods;
				this.tv_productName = tv_productName;
				this.tv_comment = tv_comment;
				this.ratingBar1 = ratingBar1;
			}
		}
	}

}
