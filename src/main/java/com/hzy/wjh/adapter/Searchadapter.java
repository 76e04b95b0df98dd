/*
 * Shows search results in productlistview_item rows: name, sale price, struck-through market
 * price, a sold count and a square image sized from the screen width. setPlist replaces the list,
 * while addPlist appends more items to it, both followed by a redraw. Rows are recycled with a
 * Viewholder tag holding the child views, but the image size is worked out again on each bind.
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
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.util.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class Searchadapter extends BaseAdapter {

	List<Plist> plist = new ArrayList<Plist>();

	Context context;

	public Searchadapter(Context context) {

		this.context = context;

	}

	public List<Plist> getPlist() {
		return plist;
	}

	public void setPlist(List<Plist> plist) {
		this.plist = plist;
		notifyDataSetChanged();
	}
	/**
	 * Adds in place to whatever list setPlist stored, so that list must be non-null and
	 * modifiable, and the caller's own list object grows too.
	 */
	public void addPlist(List<Plist> plist) {
		this.plist.addAll(plist);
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

		Plist gooditem = plist.get(position);
		viewholder.tv_goodName.setText(gooditem.getProductName() + "");
		viewholder.tv_price.setText("￥" + gooditem.getSailPrice());
		// Unlike the sale price above, the market price is drawn with a line through it.
		viewholder.tv_marketprice.setText("￥" + gooditem.getMarketPrice());
		viewholder.tv_marketprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// The sold-count text is built from getSeqNo; for a value of 12 it reads 已售12件.
		viewholder.tv_sailNum.setText("已售" + gooditem.getSeqNo() + "件");

		// 得到窗口属性
		WindowManager windowMgr = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		// 得到默认的显示器（显示屏）
		Display display = windowMgr.getDefaultDisplay();
		// 得到宽度
		int screenWidth = display.getWidth();

		// 设置控件的宽和高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth / 2 - 20, screenWidth / 2 - 20);
		// Both sides are half the screen width minus 20 pixels: on a 1080-pixel display the image
		// is 520 by 520.
		viewholder.iv_good.setLayoutParams(params);

		UILUtils.displayImage(gooditem.getPicImg(), viewholder.iv_good);

		return convertView;
	}

	/**
	 * Caches the five child views found at inflation; recycled rows reuse it through the tag.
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
