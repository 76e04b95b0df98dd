/*
 * Shows Product items in productlistview_item rows: name, current price, a struck-through sale
 * price and an image sized from the screen width. setPlist replaces the list and redraws, and a
 * null list counts as empty. Child views are found once per inflated row and kept in a Viewholder
 * tag, while every bind recomputes the image size from the default display. The sold-count field
 * in the layout is hidden for these rows.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.Product;
import com.hzy.wjh.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class Prolistadapter extends BaseAdapter {

	List<Product> plist = new ArrayList<Product>();

	Context context;

	public Prolistadapter(Context context) {

		this.context = context;

	}

	public List<Product> getPlist() {
		return plist;
	}

	public void setPlist(List<Product> plist) {
		this.plist = plist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return plist == null ? 0 : plist.size();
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
					R.layout.productlistview_item, null);

			TextView tv_goodName = (TextView) convertView
					.findViewById(R.id.tv_goodName);
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			ImageView iv_good = (ImageView) convertView
					.findViewById(R.id.iv_cloth);
			TextView tv_marketprice = (TextView) convertView
					.findViewById(R.id.tv_marketprice);
			TextView tv_sailNum = (TextView) convertView
					.findViewById(R.id.tv_sailNum);

			viewholder = new Viewholder(tv_goodName, tv_price, iv_good,
					tv_marketprice, tv_sailNum);
			convertView.setTag(viewholder);

		} else {
			viewholder = (Viewholder) convertView.getTag();

		}

		Product gooditem = plist.get(position);
		viewholder.tv_goodName.setText(gooditem.getProductName() + "");
		// getProPrice is shown as the main price, and getSailPrice as the struck-through one in
		// the next field.
		viewholder.tv_price.setText("￥" + gooditem.getProPrice());

		viewholder.tv_marketprice.setText("￥" + gooditem.getSailPrice());
		// The flag is applied on every bind, so rows from both inflation and recycling draw the
		// line through the price.
		viewholder.tv_marketprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// The sold-count view stays in the layout but is hidden in this list.
		viewholder.tv_sailNum.setVisibility(View.GONE);

		// 得到窗口属性
		WindowManager windowMgr = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		// 得到默认的显示器（显示屏）
		Display display = windowMgr.getDefaultDisplay();
		// 得到宽度
		int screenWidth = display.getWidth();

		// 设置控件的宽和高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth / 2, screenWidth / 2 - 20);
		// Width is half the screen and height 20 pixels less: a 1080-pixel-wide display gives a
		// 540 by 520 image.
		viewholder.iv_good.setLayoutParams(params);
		UILUtils.displayImage(gooditem.getPicImg(), viewholder.iv_good);

		return convertView;
	}

	/**
	 * Holds the five child views from inflation, kept as the row tag for recycled binds.
	 */
	class Viewholder {

		TextView tv_goodName;
		TextView tv_price;
		ImageView iv_good;
		TextView tv_marketprice;
		TextView tv_sailNum;

		private Viewholder(TextView tv_goodName, TextView tv_price,
				ImageView iv_good, TextView tv_marketprice, TextView tv_sailNum) {
			this.tv_goodName = tv_goodName;
			this.tv_price = tv_price;
			this.iv_good = iv_good;
			this.tv_marketprice = tv_marketprice;
			this.tv_sailNum = tv_sailNum;
		}
	}

}
