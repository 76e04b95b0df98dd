/*
 * Lets the user pick a city from a server-supplied list. getcity fetches the list once on
 * creation. It copies entries whose ifTop is "1" into hotcity, which feeds the grid in the list
 * header, and sorts the full list by each name's first-letter pinyin spelling. A tap in either the
 * grid or the list puts the chosen SendList under "city" in the launching intent, sets result code
 * 5, passes it to Singlecity and finishes. Side-bar letter changes show the letter in an overlay
 * for one second and jump the list through alphaIndexer.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.HotcityAdapter;
import com.hzy.wjh.bean.Init;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.PinyinUtils;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.view.GridView4ScrollView;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;
import com.jiahui.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener,
		MySideBar.OnTouchingLetterChangedListener {

	private MySideBar myView;
	private TextView overlay;// 悬浮显示的textview
	private ListView lvCity;
	private Init init;
	/**
	 * Backing data for Myadapter, which reads this field on every call, so replacing the reference
	 * after loading is enough once notifyDataSetChanged is called.
	 */
	private List<SendList> cityList = new ArrayList<SendList>();
	/**
	 * Top-flagged cities, given to HotcityAdapter at construction and again through setHotcity
	 * after loading; entries also stay in cityList.
	 */
	private List<SendList> hotcity = new ArrayList<SendList>();
	private Myadapter myadapter;
	private HotcityAdapter hotcityAdapter;
	private GridView4ScrollView gvhotcity;
	/**
	 * One shared Runnable, so onTouchingLetterChanged can cancel the pending hide before posting a
	 * new one.
	 */
	private OverlayThread overlayThread = new OverlayThread();
	private View hotcity_headview;
	/**
	 * Header rows ahead of the first city row; click positions and alphaIndexer selections are
	 * shifted by it. It is 1 once the hot-city header is added.
	 */
	private int headerViewsCount;// 列表头部视图数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initview();
		getcity();
	}

	private void initview() {
		findViewById(R.id.back_img).setOnClickListener(this);
		hotcity_headview = getLayoutInflater().inflate(
				R.layout.hotcity_headview, null);
		gvhotcity = (GridView4ScrollView) hotcity_headview
				.findViewById(R.id.gv_hot_city);
		hotcityAdapter = new HotcityAdapter(this, hotcity);
		gvhotcity.setAdapter(hotcityAdapter);
		gvhotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SendList city = hotcityAdapter.getItem(position);
				Intent it = getIntent();
				it.putExtra("city", city);
				setResult(5, it);
				Singlecity.getInstance(city);
				finish();
			}

		});
		overlay = (TextView) findViewById(R.id.tvLetter);
		lvCity = (ListView) findViewById(R.id.listview_cities);
		if (hotcity_headview != null)
			lvCity.addHeaderView(hotcity_headview, null, false);// 一定要在设置adapter之前添加到listview
		// Read after addHeaderView so the count includes the hot-city header.
		headerViewsCount = lvCity.getHeaderViewsCount();
		myadapter = new Myadapter();
		lvCity.setAdapter(myadapter);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position counts the header, so with one header a tap on the first city
				// row gives position 1 and index 0.
				SendList city = cityList.get(position-headerViewsCount);
				Intent it = getIntent();
				it.putExtra("city", city);
				setResult(5, it);
				Singlecity.getInstance(city);
				finish();
			}

		});

		myView = (MySideBar) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);

	}

	private void getcity() {
		String url = "http://203.0.113.10:82/shopapp/init.do";
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				ToastUtils.showToast(CityActivity.this,
						R.string.network_error);

			}

			@Override
			public void onResponse(String Response) {
				if (!JsonUtil.IsJson(Response)) {
					ToastUtils.showToast(CityActivity.this,
							R.string.network_error);
				} else {
					init = GsonUtils.parseJSON(Response, Init.class);
					// A null parse result issues the same request again.
					if (init != null) {
						cityList = init.getData().getSendList();
						for (int i = 0; i < cityList.size(); i++) {
							SendList city = cityList.get(i);
							if ("1".equals(city.getIfTop()))
								hotcity.add(city);
						}
						// Compares whole first-letter spellings, so names sort by first letter,
						// then by following letters. getView relies on this order to keep each
						// letter group together.
						Collections.sort(cityList, new Comparator<SendList>() {

							@Override
							public int compare(SendList lhs, SendList rhs) {
								return PinyinUtils
										.converterToFirstSpell(
												lhs.getAreaName())
										.compareTo(
												PinyinUtils
														.converterToFirstSpell(rhs
																.getAreaName()));
							}
						});
						hotcityAdapter.setHotcity(hotcity);
						myadapter.notifyDataSetChanged();
					} else
						getcity();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;

		default:
			break;
		}

	}

	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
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
			View v;
			Viewholder viewholder;
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.listview_city_item,
						null);
				TextView cityname = (TextView) v.findViewById(R.id.tv_cityname);
				TextView tv_catalog = (TextView) v.findViewById(R.id.tv_catalog);
				viewholder = new Viewholder(cityname, tv_catalog);
				v.setTag(viewholder);
			} else {
				v = convertView;
				viewholder = (Viewholder) convertView.getTag();
			}
			// The group letter is the first character of the first-letter spelling; a name spelled
			// "BJ" falls under "B".
			String catalog = PinyinUtils
					.converterToFirstSpell(
							cityList.get(position).getAreaName()).substring(0,1);
			// 首字母与上一项相同时隐藏分组标题
			if(position==0){
				// The first row always starts a group, so its header is always shown.
				viewholder.tv_catalog.setVisibility(View.VISIBLE);
				viewholder.tv_catalog.setText(catalog);
			}else{
				String lastCatalog=PinyinUtils.converterToFirstSpell(
						cityList.get(position-1).getAreaName()).substring(0,1);
				// Because the list is sorted, equal letters are adjacent, and only the first row
				// of each letter shows its header. Rows are recycled, so visibility must be set on
				// both branches.
				if(catalog.equals(lastCatalog)){
					viewholder.tv_catalog.setVisibility(View.GONE);
				}else{
					viewholder.tv_catalog.setVisibility(View.VISIBLE);
					viewholder.tv_catalog.setText(catalog);
				}
				
			}
			viewholder.cityname.setText(cityList.get(position).getAreaName());
			return v;
		}

	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Hides the letter overlay; posted through handler on the main thread.
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	private Handler handler = new Handler() {

	};

	class Viewholder {
		TextView cityname;
		TextView tv_catalog;

		public Viewholder(TextView cityname, TextView tv_catalog) {
			super();
			this.cityname = cityname;
			this.tv_catalog = tv_catalog;
		}
		
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Cancelling first keeps the overlay up for a full second after the latest letter, not the
		// first.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		alphaIndexer(s);
	}

	/**
	 * 根据字母定位列表位置
	 * 
	 * @param s
	 *            the indexer of Alphabet
	 */
	public void alphaIndexer(String s) {
		// The first row whose raw name or first-letter spelling starts with s wins, in sorted
		// order. If none matches, the list is not moved.
		int position = 0;
		for (int i = 0; i < cityList.size(); i++) {
			String pinyin = PinyinUtils.converterToFirstSpell(cityList.get(i)
					.getAreaName());
			if (cityList.get(i).getAreaName().startsWith(s)|| pinyin.startsWith(s)) {
				Log.i("position=", position+"");
				// Adds the header offset; a match at index 4 with one header selects row 5.
				position = i+headerViewsCount;
				lvCity.setSelection(position);
				break;
			}
		}

	}

}
