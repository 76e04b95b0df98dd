/*
 * Shows the user's gift-card records as a paged pull-to-refresh list. getdata posts the
 * DES-encrypted token, a timestamp, an encryption of token plus timestamp, and pageNo. Pulling
 * down resets pageNo to 1 and reloads; pulling up requests the current pageNo. Each non-empty page
 * is appended to lipinlist and advances pageNo, and Fadapter renders the rows. Each row's use-now
 * view opens SearchActivity for a result.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.R;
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

public class LingActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by pull-down, and advances only after a
	 * non-empty page arrives, so an empty page is asked for again on the next pull-up.
	 */
	private int pageNo=1;
	private List<GiftCardRecordBean> lipinlist=new ArrayList<GiftCardRecordBean>();
	private Fadapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lingqulilu);
		initview();
		getdata();
	}
	private void getdata() {
		String token=SingleToken.getToken();
		// With no stored token, nothing is requested.
		if(token!=null&&!"".equals(token)){
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",timeStamp);
		// encyStr binds the token to this stamp: it is the token with the timestamp appended,
		// encrypted under the same key.
		params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
		params.put("pageNo", pageNo+"");
		String url="http://203.0.113.10:82/shopapp/gift_cards.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On network failure only the spinner stops; the rows and pageNo stay as they
				// were.
				mPullRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(LingActivity.this, "网络连接错误！");
					mPullRefreshListView.onRefreshComplete();
				}else{		
           Lipingdata lipingdata=GsonUtils.parseJSON(response, Lipingdata.class);
           List<GiftCardRecordBean> list=lipingdata.getList();
           // A first-page reply clears the old rows before adding, so pull-down replaces the list
           // instead of appending.
           if(pageNo==1)
				lipinlist.clear();
           // An unsuccessful reply still goes on to use any list it carries; the toast shows msg
           // followed by "Resp=" and the resp value.
           if (!lipingdata.getSuccess()) {
				ToastUtils.showToast(getApplicationContext(), lipingdata.getMsg()+"Resp="+lipingdata.getResp());
			}
           if(list!=null){
   			// For example, pageNo 2 with ten records appends all ten and moves pageNo to 3.
   			if(list.size()>0){
   				lipinlist.addAll(list);
   				pageNo+=1;
   			}
   			// Both branches refresh the adapter and stop the spinner, so every parsed reply ends
   			// the refresh.
   			adapter.notifyDataSetChanged();
   			mPullRefreshListView.onRefreshComplete();
           }else{
   			adapter.notifyDataSetChanged();
   			mPullRefreshListView.onRefreshComplete();
           }
       }
			}
		});
		}
	}
	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		// 上下拉刷新
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_myfavor);
		// BOTH enables pull-down refresh at the top and pull-up loading at the bottom. The (false,
		// true) proxy changes labels only at the bottom end.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");
		adapter = new Fadapter();
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				pageNo = 1;
				getdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					Log.e("TAG", "onPullUpToRefresh");
					getdata();
				
			}
		});		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	class Fadapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Zero rows when the list is null.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View  view;
			Viewholder viewholder;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.listview_lipin_item, null);
				TextView tv_kahao = (TextView) view.findViewById(R.id.tv_kahao);
				TextView tv_giftCardMoney = (TextView) view.findViewById(R.id.tv_giftCardMoney);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_usenow = (TextView) view.findViewById(R.id.tv_usenow);
				viewholder = new Viewholder(tv_kahao, tv_giftCardMoney, tv_time, tv_usenow);
				view.setTag(viewholder);
			} else {
				view = convertView;
				viewholder = (Viewholder) view.getTag();
			}
			// Recycled views are refilled from lipinlist at each position.
			GiftCardRecordBean giftCardRecordBean = lipinlist.get(position);
			viewholder.tv_kahao.setText("卡号："+giftCardRecordBean.getCardNo());
			viewholder.tv_giftCardMoney.setText("￥："+giftCardRecordBean.getGiftCardMoney());
			viewholder.tv_time.setText("领取时间"+giftCardRecordBean.getCreateTime());
			// A new listener is set on each bind. It starts SearchActivity with request code 0 and
			// does not depend on the row.
			viewholder.tv_usenow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(LingActivity.this,SearchActivity.class);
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
			private Viewholder(TextView tv_kahao,
					TextView tv_giftCardMoney, TextView tv_time,
					TextView tv_usenow) {
				super();
				this.tv_kahao = tv_kahao;
				this.tv_giftCardMoney = tv_giftCardMoney;
				this.tv_time = tv_time;
				this.tv_usenow = tv_usenow;
			}
		}
	}
}
