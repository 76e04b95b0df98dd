/*
 * Shows three refund fragments in a ViewPager under a row of tabs, each one third of the screen
 * wide, with an indicator image that follows page scrolling. The first page to show comes from the
 * Intent's position extra, which defaults to 0. initview sizes the indicator, sets up the pager
 * and tab clicks, widens the tabs, and then selects that page.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.fragment.RefundCompleteFragment2;
import com.hzy.wjh.fragment.RefundHascheckedFragment;
import com.hzy.wjh.fragment.RefundWaitCheckFragment2;

import java.util.Arrays;

public class RefundActivity extends BasefragmentActivity implements View.OnClickListener {
	private ViewPager mPager;
	private ImageView mImgIndicator;// 游标图像
	private int averWidth;// 游标宽度
	@SuppressWarnings("unused")
	private int pageNo = 1;
	/**
	 * Tab ids in page order; the array's length gives the page count.
	 */
	private int[] mTvRes = { R.id.textView12, R.id.textView13, R.id.textView14 };
	private int initposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		initposition = getIntent().getIntExtra("position", 0);
		initview();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mImgIndicator = (ImageView) findViewById(R.id.imageView11);
		mPager = (ViewPager) findViewById(R.id.pager);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// For example, a 720 px screen gives 240 px for the indicator and for each tab.
		averWidth = screenWidth / 3;
		Log.e("WindowMgr", "screenWidth: " + screenWidth);

		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		mLayoutParams.width = averWidth;
		mImgIndicator.setLayoutParams(mLayoutParams);

		initPager();
		initTab();

		for (int x = 0; x < mTvRes.length; x++) {
			View tv = findViewById(mTvRes[x]);
			LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
			mLayoutParams2.width = averWidth;
			tv.setLayoutParams(mLayoutParams2);
		}
		// Called after initPager has set the adapter. The extra's sign is dropped, so -2 opens
		// page 2.
		mPager.setCurrentItem(Math.abs(initposition));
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
				// The spacing between tab starts is the first tab's width plus its right margin.
				TextView temp = (TextView) findViewById(R.id.textView12);
				LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) temp.getLayoutParams();
				int marginR = mLayoutParams.rightMargin;
				int tvWidth = temp.getWidth();

				// 计算游标移动距离
				int averMoveLen = marginR + tvWidth;
				int startLen = (int) (averMoveLen * arg1);

				// 游标移动动画
				int moveLen = averMoveLen * arg0 + startLen;
				LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) mImgIndicator
						.getLayoutParams();
				// leftMargin adds 2 px per whole page to the scroll offset. With 240 px tabs and
				// no margin, page 1 at offset 0 puts the indicator at 240 + 2 = 242.
				mLayoutParams2.leftMargin = moveLen + arg0 * 2;
				mImgIndicator.setLayoutParams(mLayoutParams2);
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
				// getCount keeps position within 0–2, so f is set before setArguments.
				Fragment f = null;
				switch (position) {
				case 0:
					f = new RefundWaitCheckFragment2();
					break;
				case 1:
					f = new RefundHascheckedFragment();
					break;
				case 2:
					f = new RefundCompleteFragment2();
					break;
				}
				Bundle bdl = new Bundle();
				// Each fragment receives its page index in the position argument.
				bdl.putInt("position", position);
				f.setArguments(bdl);
				return f;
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
			int id = v.getId();
			// The tapped tab's index in mTvRes is the page to show. Arrays.binarySearch finds it
			// only in an array sorted in ascending order.
			int index = Arrays.binarySearch(mTvRes, id);
			mPager.setCurrentItem(index);
			break;
		}
	}

}
