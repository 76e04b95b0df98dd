/*
 * Hosts two balance fragments in a ViewPager under a two-tab header. Both tabs and the sliding
 * indicator are sized to half the screen width. Tapping a tab selects the page at that tab's index
 * in mTvRes. Dragging the pager moves the indicator by the offset computed in onPageScrolled, and
 * from the second page on it also scrolls the tab strip.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.fragment.DeductbalanceFragment;
import com.hzy.wjh.fragment.GetbalanceFragment;

import java.util.Arrays;

public class LingActivity2 extends BasefragmentActivity implements View.OnClickListener{
    private int averWidth;
	/**
	 * Tab ids in page order; the length sets the pager's page count, and binarySearch on it maps a
	 * tapped tab to its page.
	 */
	private int[] mTvRes={R.id.tv_hasused,R.id.tv_notuse};
	private View mImgIndicator;
	private HorizontalScrollView mScrollView;
	private ViewPager mPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blance);
		initview();
	}
	private void initview() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		mImgIndicator = findViewById(R.id.iv_indicator);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mPager = (ViewPager) findViewById(R.id.pager);
		
	    WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowMgr.getDefaultDisplay();
	    int screenWidth = display.getWidth();
	    // Two tabs share the width; a 1080-pixel screen gives 540 for each tab and for the
	    // indicator.
	    averWidth=screenWidth/2;
	    Log.e("WindowMgr", "screenWidth: "+screenWidth);
	    initPager();
		initTab();
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
	    params.width = averWidth;
	    mImgIndicator.setLayoutParams(params);
	    for (int i = 0; i < mTvRes.length; i++) {
	    	 View  view = findViewById(mTvRes[i]);
	         LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view.getLayoutParams();
	         params2.width = averWidth;
			 view.setLayoutParams(params2);
		}
	}
	private void initTab() {
		for (int i=0;i<mTvRes.length;i++) {
			View view=findViewById(mTvRes[i]);
			view.setOnClickListener(this);
		}
	}
	private void initPager() {
		FragmentManager fm = getSupportFragmentManager();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
		    @Override
		    public void onPageSelected(int position) {//选中页面后执行的回调
		    }
		    @Override
		    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {//滚动时执行的回调
		    	TextView view=(TextView) findViewById(R.id.tv_hasused);
		    	LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) view.getLayoutParams();
		    	int rightMargin=params.rightMargin;
		    	int width=view.getWidth();	    
		    	// Indicator margin is (tab width + right margin) × (page + fraction). With width
		    	// 540 and margin 0, page 0 at offset 0.5 gives 270, and resting on page 1 gives
		    	// 540.
		    	float offestX=(width+rightMargin)*positionOffset;
		    	int leftMargin=(int)offestX+(width+rightMargin)*position;
		    	LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams) mImgIndicator.getLayoutParams();
		    	params2.leftMargin=leftMargin;
		    	mImgIndicator.setLayoutParams(params2);
		    	if(position>=1){//从第二页起同步滚动标签栏
		    		// Shifts the scroll target back by two tab widths before scrolling the strip
		    		// horizontally.
		    		leftMargin-=width*2;
		    		mScrollView.scrollTo(leftMargin, 0);
		    	}
		    }     
		    @Override
		    public void onPageScrollStateChanged(int state) {//滚动状态变化时执行的回调
		    }
		 });
		mPager.setAdapter(new FragmentPagerAdapter(fm) {
			
			@Override
			public int getCount() {
				return mTvRes.length;
			}
			
			@Override
			public Fragment getItem(int position) {
				// getCount is mTvRes.length (2), so only positions 0 and 1 are requested.
				Fragment fragment=null;
				switch (position) {
	            case 0:
	            	fragment =new GetbalanceFragment();
	                break;
	            case 1:
	            	fragment= new DeductbalanceFragment();
	            	break;
	            default:
	            	break;
				}
				Bundle bd=new Bundle();
				// Each fragment receives its page index under "position".
				bd.putInt("position", position);
				fragment.setArguments(bd);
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
			// The tapped tab's index in mTvRes becomes the page to show.
			int position=Arrays.binarySearch(mTvRes, v.getId());
			mPager.setCurrentItem(position);
			break;
		}
	}
}
