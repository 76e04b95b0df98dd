/*
 * Shows the orders in five tabs, each backed by a fragment in a ViewPager, with a sliding image
 * under the tab labels that marks the current page. onCreate reads the starting tab from the
 * "position" extra. initview then sets the indicator and every label to one fifth of the screen
 * width, wires the pager and the tab clicks, and finally jumps to that tab. Page changes recolor
 * the labels and move the indicator. Tapping a label selects its page, and the back button
 * finishes with result code 2.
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
import com.hzy.wjh.fragment.AllorderFragment2;
import com.hzy.wjh.fragment.WaitCommentFragment2;
import com.hzy.wjh.fragment.WaitPayFragment2;
import com.hzy.wjh.fragment.WaitReceiptFragment2;
import com.hzy.wjh.fragment.WaitSendFragment2;

import java.util.Arrays;

public class OrderActivity extends BasefragmentActivity implements View.OnClickListener {
	private ImageView mImgIndicator;

	/**
	 * Width of one tab in pixels, found by dividing the screen width by five; a 1080-pixel screen
	 * gives 216.
	 */
	private int averWidth;

	private int initposition;

	private int pageNo = 1;

	private ViewPager mPager;

	/**
	 * Tab label ids in page order: the array length sets the page count, and a label's index in it
	 * is the page that label opens.
	 */
	private int[] mTvRes = { R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15,

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Falls back to the first tab when the caller passes no position.
		initposition = getIntent().getIntExtra("position", 0);
		initview();

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mImgIndicator = (ImageView) findViewById(R.id.imageView11);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		
		 // 获取屏幕的宽
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        
        // 平局分成5份 ，获取每一份的宽
        averWidth = screenWidth / 5;
        Log.e("WindowMgr", "screenWidth: " + screenWidth);
        // 设置指示器的宽
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
        lp.width = averWidth;
        mImgIndicator.setLayoutParams(lp);
        
		// The pager must be set up before the tab listeners and the final setCurrentItem, because
		// both move between its pages.
		initPager();

		initTab();

		for (int i = 0; i < mTvRes.length; i++) {
			View textView = findViewById(mTvRes[i]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
			params.width = averWidth;
			textView.setLayoutParams(params);
		}
		// Runs last, after initPager has set the adapter, so the requested page exists when the
		// pager jumps to it.
		mPager.setCurrentItem(initposition);
	}

	/**
	 * 初始化选项卡监听
	 */
	private void initTab() {
		for (int i = 0; i < mTvRes.length; i++) {
			View textView = findViewById(mTvRes[i]);
			textView.setOnClickListener(this);
		}
	}

	/**
	 * 初始化frgamentpager
	 */
	private void initPager() {
		FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当page被选中了
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mTvRes.length; i++) {
					TextView tv = (TextView) findViewById(mTvRes[i]);
					// Only the label whose index matches the page turns green and all others are
					// reset, so exactly one label is highlighted at a time.
					if (position % mTvRes.length == i) {
						tv.setTextColor(getResources().getColor(R.color.green));
					} else {
						tv.setTextColor(getResources().getColor(R.color.black_666666));
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				TextView textView = (TextView) findViewById(R.id.textView11);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
				int rightMargin = params.rightMargin;
				int width = textView.getWidth();
				int realWidth = width + rightMargin;
				// Moves the indicator one label slot (label width plus right margin) per page,
				// plus the dragged fraction of a slot; with 216-pixel labels and no margin,
				// position 1 at offset 0.5 gives 108 + 216 = 324, and the next line adds 2 per
				// page for 326.
				int offset = (int) (realWidth * positionOffset) + (position) * realWidth;
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
				ll.leftMargin = offset + position * 2;
				mImgIndicator.setLayoutParams(ll);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 设置Viewpager的adapter处理
		mPager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public int getCount() {
				return mTvRes.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Only positions 0 to 4 create a fragment, matching the five pages counted by
				// getCount; every fragment also receives its own position in its arguments.
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = new AllorderFragment2();
					break;
				case 1:
					fragment = new WaitPayFragment2();
					break;
				case 2:
					fragment = new WaitSendFragment2();
					break;
				case 3:
					fragment = new WaitReceiptFragment2();
					break;
				case 4:
					fragment = new WaitCommentFragment2();
					break;

				default:
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("position",position);
				fragment.setArguments(bundle);
				return fragment;
			}
		});
	}

	/**
	 * 监听的回调处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Sends result code 2, with no data, back to the starting activity before closing.
			setResult(2);
			finish();
			break;
		default:
			// Maps the tapped label's id to its page by searching mTvRes, which relies on the ids
			// there being in ascending order.
			int index = Arrays.binarySearch(mTvRes, v.getId());
			mPager.setCurrentItem(index);
			break;
		}
	}
}
