/*
 * Reuses the two-tab pager of HascheckedFragment and supplies only the refund pages for positions
 * 0 and 1.
 */
package com.hzy.wjh.fragment;

import android.support.v4.app.Fragment;

/**
 * 退款-已审核：已同意、未同意两个子页
 */
public class RefundHascheckedFragment extends HascheckedFragment {

	@Override
	protected Fragment getChild(int position) {
		return position == 0 ? new RefundAgreeFragment() : new RefundDisAgreeFragment();
	}
}
