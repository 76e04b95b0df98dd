/*
 * Adds single selection to the rows built by LogicAdapter. Tapping a row stores its position in
 * checked and redraws the list, so only that row gets the highlight colour and every other row
 * gets colour 0.
 */
package com.hzy.wjh.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.hzy.wjh.bean.logicbean;

import java.util.List;

/**
 * 退货物流公司列表，点击一行选中该物流公司（单选）
 */
public class WuliuAdapter extends LogicAdapter {
	private int checked = -1;

	public WuliuAdapter(FragmentActivity activity, List<logicbean> logicList) {
		super(activity, logicList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		convertView.setBackgroundColor(position == checked ? 0xFFDDDDDD : 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * 选中的物流公司名称，未选时为null
	 */
	public String getRegoodLogic() {
		// With checked at -1 this returns null. Otherwise it reads companyName from logicList at
		// the checked position; for example, after a tap on row 2 it returns that row's name.
		return checked < 0 ? null : logicList.get(checked).getCompanyName();
	}
}
