/*
 * Three-tab pager of fragment lists with a sliding indicator bar under the tabs. onCreate reads
 * the starting tab from the "position" extra. initview then sizes the indicator and each tab label
 * to a third of the screen width, wires the pager and the tab clicks, and finally selects the
 * starting page. While the pager scrolls, the listener moves the indicator by changing its left
 * margin, and tapping a label or swiping changes the page.
 */
package com.hzy.wjh.activity;

import android.content.Context;
import android.content.Intent;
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
import com.hzy.wjh.fragment.CompleteFragment2;
import com.hzy.wjh.fragment.HascheckedFragment;
import com.hzy.wjh.fragment.WaitCheckFragment2;

import java.util.Arrays;

public class TuihuoActivity extends BasefragmentActivity implements	android.view.View.OnClickListener {
	private ImageView mImgIndicator;
	private ViewPager mPager;
	private int averWidth;
	/**
	 * Tab label ids in page order; they also give the page count and, through binarySearch in
	 * onClick, the lookup from a tapped label to its page.
	 */
	private int[] mTvRes = { R.id.textView12, R.id.textView13,R.id.textView14 };
	private int pageNo = 1;
	private int initposition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuo);
		Intent intent = getIntent();
		initposition = intent.getIntExtra("position", 0);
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

		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Each tab gets an equal share of the screen, e.g. a 1080-pixel screen gives 360 pixels
		// per tab.
		averWidth = screenWidth / 3;
		Log.e("WindowMgr", "screenWidth: " + screenWidth);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		params.width = averWidth;
		mImgIndicator.setLayoutParams(params);
		// The pager and its listener are set up before the first page is selected at the end of
		// this method.
		initPager();
		initTab();

		// init for tab

		for (int i = 0; i < mTvRes.length; i++) {
			View textView = findViewById(mTvRes[i]);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView
					.getLayoutParams();
			layoutParams.width = averWidth;
			textView.setLayoutParams(layoutParams);
		}

		// Math.abs turns a negative extra into a positive page, and ViewPager clamps values past
		// the last page to the last one.
		mPager.setCurrentItem(Math.abs(initposition));

	}

	private void initTab() {
		for (int i = 0; i < mTvRes.length; i++) {
			View textView = findViewById(mTvRes[i]);
			textView.setOnClickListener(this);
		}

	}

	private void initPager() {
		final FragmentManager fm = getSupportFragmentManager();

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				TextView textView = (TextView) findViewById(mTvRes[0]);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView
						.getLayoutParams();
				int rightMargin = layoutParams.rightMargin;

				int width = textView.getWidth();

				// The first label's measured width plus its right margin is used as the step for
				// every tab.
				int realWidth = width + rightMargin;

				// Example: width 360, margin 0, and page 1 scrolled halfway give 180 + 360 = 540,
				// and then leftMargin becomes 540 + 2 = 542.
				int offset = (int) (realWidth * positionOffset) + position
						* realWidth;

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator
						.getLayoutParams();
				params.leftMargin = offset + position * 2;
				mImgIndicator.setLayoutParams(params);

			}

			@Override
			public void onPageSelected(int arg0) {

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
				// Pages 0, 1 and 2 map to the three fragments, and each fragment receives its own
				// index under "position".
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = new WaitCheckFragment2();
					break;
				case 1:
					fragment = new HascheckedFragment();
					break;
				case 2:
					fragment = new CompleteFragment2();
					break;
				default:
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
			finish();
			break;
		default:
			// Arrays.binarySearch relies on mTvRes being in ascending id order; the index it finds
			// is used as the page number.
			int index = Arrays.binarySearch(mTvRes, v.getId());
			mPager.setCurrentItem(index);
			break;
		}

	}

}
