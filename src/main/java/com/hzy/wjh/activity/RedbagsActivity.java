/*
 * Hosts three red-packet list fragments in a ViewPager under a row of three tabs. Each tab is one
 * third of the screen wide, and an indicator bar slides beneath the tabs as pages scroll. The
 * IsFROMConfirmOrder flag read from the Intent is copied into each fragment's arguments. getdata
 * builds a POST whose token and token-plus-timestamp signature are DES-encrypted with the shared
 * key, and parses the JSON reply into Redbags.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Redbags;
import com.hzy.wjh.fragment.RedbagsHasusedFragment;
import com.hzy.wjh.fragment.RedbagsNotusedFragment;
import com.hzy.wjh.fragment.RedbagsOutOfDateFragment;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RedbagsActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager mPager;
	private HorizontalScrollView mScrollView;
	private View mImgIndicator;// 游标图像
	/**
	 * One third of the screen width in pixels, used for the indicator and for each tab; for
	 * example, a 1080 px screen gives 360.
	 */
	private int averWidth;// 游标宽度
	private boolean IsFROMConfirmOrder;

	/**
	 * Page number sent with the request; it stays at 1 in this class.
	 */
	private int pageNo = 1;
	/**
	 * Tab view ids in page order: index 0 is page 0, and so on. getCount and both tab loops take
	 * their size from this array.
	 */
	private int[] mTvRes = { R.id.tv_hasused, R.id.tv_notuse, R.id.tv_outofdate };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redbags);
		IsFROMConfirmOrder = getIntent().getBooleanExtra("IsFROMConfirmOrder", false);
		initview();
	}

	private void getdata() {
		String token = SingleToken.getToken();
		// Without a token, no request is sent.
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			// encyStr encrypts the plain token joined with the same timestamp sent as stamp, so
			// both values must come from one timeStamp call.
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("pageNo", pageNo + "");
			HTTPUtils.post(this, "http://203.0.113.10:82/shopapp/redbags.do", params, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					// 先判断是否是json格式字符串
					if (!JsonUtil.IsJson(response)) {
						ToastUtils.showToast(RedbagsActivity.this, "网络连接错误！");
					} else {
						Redbags db = GsonUtils.parseJSON(response, Redbags.class);
						db.getList();

					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}
	}

	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mImgIndicator = findViewById(R.id.iv_indicator);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mPager = (ViewPager) findViewById(R.id.pager);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		averWidth = screenWidth / 3;
		Log.e("WindowMgr", "screenWidth: " + screenWidth);

		// initPager must set the adapter before setCurrentItem can select a page.
		initPager();
		initTab();
		if (IsFROMConfirmOrder) {
			mPager.setCurrentItem(1);
		}

		// The indicator and the tabs are widened to averWidth after the pager is set up, so the
		// three tabs share the row equally.
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		mLayoutParams.width = averWidth;
		mImgIndicator.setLayoutParams(mLayoutParams);

		for (int x = 0; x < mTvRes.length; x++) {
			View tv = findViewById(mTvRes[x]);
			LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
			mLayoutParams2.width = averWidth;
			tv.setLayoutParams(mLayoutParams2);
		}
	}

	private void initTab() {
		for (int x = 0; x < mTvRes.length; x++) {
			View tv = findViewById(mTvRes[x]);
			tv.setOnClickListener(this);
		}
	}

	private void initPager() {
		FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				TextView temp = (TextView) findViewById(R.id.tv_hasused);
				LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) temp
						.getLayoutParams();
				// The first tab's width plus its right margin is the distance between tab starts.
				// Example: with a 360 px tab and no margin, page 0 scrolled halfway (arg1 0.5)
				// gives startLen 180 and leftMargin 180. Fully on page 1, leftMargin is 360.
				int marginR = mLayoutParams.rightMargin;
				int tvWidth = temp.getWidth();

				// 计算游标移动距离
				int averMoveLen = marginR + tvWidth;
				int startLen = (int) (averMoveLen * arg1);

				// 游标移动动画
				int moveLen = averMoveLen * arg0 + startLen;
				LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) mImgIndicator
						.getLayoutParams();
				mLayoutParams2.leftMargin = moveLen;
				mImgIndicator.setLayoutParams(mLayoutParams2);

				// 视图滚动
				if (arg0 >= 1) {// 视图滚动
					int scrollLen = tvWidth * 2;
					moveLen = moveLen - scrollLen;
					mScrollView.scrollTo(moveLen, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mPager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public int getCount() {
				return mTvRes.length;
			}

			@Override
			public Fragment getItem(int position) {
				// getCount limits position to 0–2, so one of the cases always sets f.
				Fragment f = null;
				switch (position) {
				case 0:
					f = new RedbagsHasusedFragment();
					break;
				case 1:
					f = new RedbagsNotusedFragment();
					break;
				case 2:
					f = new RedbagsOutOfDateFragment();
					break;
				}
				Bundle bdl = new Bundle();
				bdl.putInt("position", position);
				// The key is only added when the flag is true.
				if (IsFROMConfirmOrder) {
					bdl.putBoolean("IsFROMConfirmOrder", IsFROMConfirmOrder);
				}
				f.setArguments(bdl);
				return f;
			}
		});
		// The pager opens on page 1, the RedbagsNotusedFragment tab, whatever the flag.
		mPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			int id = v.getId();
			// The tapped tab's id is looked up in mTvRes, and its index becomes the page.
			// Arrays.binarySearch gives that index only for an array in ascending order.
			int index = Arrays.binarySearch(mTvRes, id);
			mPager.setCurrentItem(index);
			break;
		}
	}
}
