/*
 * Shows the products of one promotion in a grid, with a countdown label that refreshes every
 * second. The promotion id and the start and end dates arrive as Intent extras. onCreate builds
 * the views, then fetches the product list with a GET request and fills the adapter from the JSON
 * reply. Tapping a product opens ProDetailActivity with that product and the same dates. A result
 * code of 3 coming back is passed up to this screen's caller, and this screen closes too.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.Prolistadapter;
import com.hzy.wjh.bean.DetailData;
import com.hzy.wjh.bean.Product;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.List;

public class ProlistActivity extends BaseActivity implements View.OnClickListener {
	private String proUuid;
	private String endDate;
	private String startDate;
	private GridView gv_pro;
	private Prolistadapter adapter;
	private TextView tv_time;
	private List<Product> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prolist);
		proUuid = getIntent().getStringExtra("proUuid");
		endDate = getIntent().getStringExtra("endDate");
		startDate = getIntent().getStringExtra("startDate");
		initview();
		getdata();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 3 from the detail screen is forwarded to this activity's caller, so the chain of
		// screens closes back to it.
		if (resultCode == 3) {
			setResult(3);
			finish();
		}
	}

	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The runnable is posted with no delay and then re-posts itself every 1000 ms, so the
		// label updates once a second. When compareTime(startDate, now) is true, the label counts
		// down from now to startDate; otherwise it counts down from now to endDate.
		tv_time.postDelayed(new Runnable() {
			@Override
			public void run() {
				//先判断当前时间与开始时间的关系
				if(TimeUtil.compareTime(startDate, TimeUtil.GetNowTime())){
					tv_time.setText(TimeUtil.DownCount(TimeUtil.GetNowTime(), startDate)+"后开始");//开始时间在后，显示距离开始时间
				}else{
				//当前时间在后，显示剩余时间
					tv_time.setText(TimeUtil.DownCount(endDate, TimeUtil.GetNowTime())+"后结束");
				}
				tv_time.postDelayed(this, 1000);
			}
		}, 0);
		gv_pro = (GridView) findViewById(R.id.gv_pro);
		adapter = new Prolistadapter(this);
		gv_pro.setAdapter(adapter);
		gv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<Product> plist = adapter.getPlist();
				// position indexes the adapter's own list, which setPlist fills from the response.
				Product product = plist.get(position);
				Intent intent =new Intent(ProlistActivity.this, ProDetailActivity.class);
				intent.putExtra("Prolist", product);
				intent.putExtra("endDate", endDate);
				intent.putExtra("startDate", startDate);
				startActivityForResult(intent, 3);
			}
		});
	}

	private void getdata() {
		HTTPUtils.get(this, "http://203.0.113.10:82/shopapp/promotion_plist.do?proUuid=" + proUuid,
				new VolleyListener() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						// 先判断是否是json格式字符串
						if (!JsonUtil.IsJson(response)) {
							ToastUtils.showToast(ProlistActivity.this, "网络连接错误！");
						} else {
							DetailData parseJSON = GsonUtils.parseJSON(response, DetailData.class);
							list = parseJSON.getList();
							adapter.setPlist(list);
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
