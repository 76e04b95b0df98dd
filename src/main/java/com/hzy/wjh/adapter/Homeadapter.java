/*
 * Feeds product items into a grid, showing each product's name, sale price after a yuan sign and a
 * picture loaded through UILUtils. setPlist swaps in a new list and redraws. The reported count is
 * rounded up to an even number and any padding position is drawn as an empty cell, so the grid
 * receives an even number of cells.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class Homeadapter extends BaseAdapter {

	List<Plist> plist = new ArrayList<Plist>();

	Context context;

	public Homeadapter(Context context) {

		this.context = context;

	}

	public List<Plist> getPlist() {
		return plist;
	}

	public void setPlist(List<Plist> plist) {
		this.plist = plist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An odd size adds one padding cell: five products give a count of six, while four stay
		// four.
		return plist == null ? 0
				: plist.size() % 2 == 0 ? plist.size() : plist.size() + 1;
	}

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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_gridview_item_icon_right, null);

			TextView tv_goodName = (TextView) convertView
					.findViewById(R.id.tv_goodName);
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			ImageView iv_good = (ImageView) convertView
					.findViewById(R.id.iv_cloth);

			viewholder = new Viewholder(tv_goodName, tv_price, iv_good);
			convertView.setTag(viewholder);

		} else {
			viewholder = (Viewholder) convertView.getTag();

		}

		// Positions at or past the list size are the padding cell; its views are cleared so a
		// recycled row shows no leftover product.
		if (position < plist.size()) {
			Plist gooditem = plist.get(position);
			viewholder.tv_goodName.setText(gooditem.getProductName() + "");
			viewholder.tv_price.setText("￥" + gooditem.getSailPrice());
			UILUtils.displayImage(gooditem.getPicImg(), viewholder.iv_good);

		} else {

			viewholder.tv_goodName.setText("");
			viewholder.tv_price.setText("");
			viewholder.iv_good.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Caches the name, price and image views found on inflation, stored as the row's tag.
	 */
	class Viewholder {

		TextView tv_goodName;
		TextView tv_price;
		ImageView iv_good;

		public Viewholder(TextView tv_goodName, TextView tv_price,
				ImageView iv_good) {
			this.tv_goodName = tv_goodName;
			this.tv_price = tv_price;
			this.iv_good = iv_good;
		}
	}

}
