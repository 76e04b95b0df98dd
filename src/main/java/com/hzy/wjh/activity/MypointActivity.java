/*
 * Two-tab screen in which a ViewPager holds a GetpointFragment and a DeductpointFragment beneath
 * tab labels. Each label and the indicator bar under them are sized to half the screen width.
 * Tapping a label switches pages, and while the pager scrolls, the indicator's left margin tracks
 * the scroll position. The order of mTvRes fixes both the tab-to-page mapping and the page count.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.fragment.DeductpointFragment;
import com.hzy.wjh.fragment.GetpointFragment;

import java.util.Arrays;

public class MypointActivity extends BasefragmentActivity implements
		OnClickListener {
	/**
	 * Tab label ids. The index of each id is its page position, and the array length is the
	 * pager's page count.
	 */
	private int[] mTvRes = { R.id.tv_hasused, R.id.tv_notuse };
	private ViewPager mPager;
	/**
	 * Half the screen width, for example 540 on a 1080-pixel-wide display. It is used as the width
	 * of each tab and of the indicator.
	 */
	private int averWidth;
	private View mImgIndicator;
	private HorizontalScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mypoint);

		initview();
	}

	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);

		mImgIndicator = findViewById(R.id.iv_indicator);

		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		mPager = (ViewPager) findViewById(R.id.pager);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		averWidth = screenWidth / 2;
		Log.e("WindowMgr", "screenWidth: " + screenWidth);

		// The pager and tab listeners are set up before the widths below are applied.
		initPager();
		initTab();
		// The indicator is as wide as one tab, so it covers exactly the selected label.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		params.width = averWidth;
		mImgIndicator.setLayoutParams(params);
		
		for (int i = 0; i < mTvRes.length; i++) {
			View view = findViewById(mTvRes[i]);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			parms.width = averWidth;
			view.setLayoutParams(parms);
		}
		
	}
	
	private void initTab() {
		for (int i = 0; i < mTvRes.length; i++) {
			View view = findViewById(mTvRes[i]);
			view.setOnClickListener(this);
		}
	}

	private void initPager() {
		FragmentManager fm = getSupportFragmentManager();
		
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				// Slide the indicator under the tabs along with the pager
				TextView tv = (TextView) findViewById(R.id.tv_hasused);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
				
				int margin = params.rightMargin;
				int width = tv.getWidth();
				int totalwidth = width + margin;
				// The indicator offset is page index times (tab width + right margin), plus the
				// in-page fraction of that. With 540-pixel tabs and no margin, position 0 at
				// offset 0.5 gives 270.
				int leftmargin = position * totalwidth +  (int)(positionOffset * totalwidth);
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
				parms.leftMargin = leftmargin;
				mImgIndicator.setLayoutParams(parms);
				
				// From the second page on, the scroll view is moved to the indicator offset minus
				// two tab widths. At position 1, offset 0, with 540-pixel tabs, this gives 540 -
				// 1080 = -540.
				if(position >= 1){
				leftmargin = leftmargin - (width * 2);
				mScrollView.scrollTo(leftmargin, 0);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mPager.setAdapter(new FragmentPagerAdapter(fm) {

			@Override
			public int getCount() {
				return mTvRes.length;
			}

			// A fresh fragment is created per position. Each gets its own position in its
			// arguments under the key "position".
			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = new GetpointFragment();
					break;

				case 1:
					fragment = new DeductpointFragment();

					break;
				}

				Bundle args = new Bundle();
				args.putInt("position", position);
				fragment.setArguments(args);

				return fragment;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			// Any other clicked view is looked up by its id in mTvRes, and the pager is moved to
			// the index found.
			int index = Arrays.binarySearch(mTvRes, v.getId());
			mPager.setCurrentItem(index);
			break;
		}
	}

}
