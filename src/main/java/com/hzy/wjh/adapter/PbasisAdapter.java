/*
 * Feeds a list view with attribute rows, each showing a name followed by a full-width colon, then
 * a value. setPbasisList stores the given list reference and asks the view to redraw. Until it is
 * called, getCount is 0 and no row is built.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.Pbasis;

import java.util.List;

/**
 * 商品属性列表：属性名、属性值
 */
public class PbasisAdapter extends BaseAdapter {
	Context context;
	List<Pbasis> pbasisList;

	public PbasisAdapter(Context context) {
		this.context = context;
	}

	public void setPbasisList(List<Pbasis> pbasisList) {
		this.pbasisList = pbasisList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pbasisList == null ? 0 : pbasisList.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so rows cannot be looked up
	 * through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// Inflates a row only when no recycled view is passed in, and caches its two TextViews in
		// the tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pbasis_item, null);
			viewholder = new Viewholder((TextView) convertView.findViewById(R.id.tv_attrName),
					(TextView) convertView.findViewById(R.id.tv_attrValue));
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		Pbasis pbasis = pbasisList.get(position);
		viewholder.tv_attrName.setText(pbasis.getAttrName() + "：");
		// Concatenating with "" turns a null value into the text "null".
		viewholder.tv_attrValue.setText(pbasis.getAttrValue() + "");
		return convertView;
	}

	class Viewholder {
		TextView tv_attrName;
		TextView tv_attrValue;

		private Viewholder(TextView tv_attrName, TextView tv_attrValue) {
			this.tv_attrName = tv_attrName;
			this.tv_attrValue = tv_attrValue;
		}
	}
}
