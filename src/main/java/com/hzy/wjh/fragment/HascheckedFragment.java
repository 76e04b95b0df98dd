/*
 * Shows two labelled pages in a ViewPager and keeps the labels and pages in step: selecting a page
 * recolors the labels. The pages come from getChild, which subclasses override to swap in other
 * page fragments while keeping the tabs. The adapter runs on the child fragment manager, so the
 * pages live inside this fragment. selectTab reads the view field, so it works only after
 * onCreateView has inflated the layout.
 */
package com.hzy.wjh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hzy.wjh.R;

import java.util.Arrays;

/**
 * 退货-已审核：已同意、未同意两个子页
 */
public class HascheckedFragment extends Fragment implements View.OnClickListener {
	/**
	 * Label ids; the array length is also the page count, so label i belongs to page i.
	 */
	private int[] mTvRes = { R.id.tv_hasused, R.id.tv_notuse };
	private View view;
	private ViewPager mPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_haschecked, container, false);
		for (int i = 0; i < mTvRes.length; i++) {
			view.findViewById(mTvRes[i]).setOnClickListener(this);
		}
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mTvRes.length;
			}

			@Override
			public Fragment getItem(int position) {
				return getChild(position);
			}
		});
		// Colors the labels once for the starting page, because onPageSelected fires only on later
		// changes.
		selectTab(mPager.getCurrentItem());
		return view;
	}

	/**
	 * 子页：0已同意，1未同意
	 */
	protected Fragment getChild(int position) {
		return position == 0 ? new AgreeFragment() : new DisagreeFragment();
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTvRes.length; i++) {
			TextView tv = (TextView) view.findViewById(mTvRes[i]);
			// The label whose index matches the page turns green and the others gray; for position
			// 1 the second label is green.
			tv.setTextColor(getResources().getColor(i == position ? R.color.green : R.color.black_666666));
		}
	}

	@Override
	public void onClick(View v) {
		int index = Arrays.binarySearch(mTvRes, v.getId());
		mPager.setCurrentItem(index);
	}
}
