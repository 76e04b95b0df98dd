/*
 * Lets the user pick an area in three steps and hands the three choices back to the caller.
 * getcity loads the first-level list. Each row tap in initview then stores the chosen SendList,
 * appends its name to strArea and calls getarea, which loads the next level into cityList. The
 * third tap packs all three choices into the result intent and closes the screen. The adapter
 * always reads the cityList field, so each network callback only swaps the list and calls
 * notifyDataSetChanged, while AreaCount is the shared step counter that decides what a tap means.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.AreaData;
import com.hzy.wjh.bean.Init;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.PinyinUtils;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ListView lvCity;

	/**
	 * Rows currently shown; each successful response replaces the whole list rather than adding to
	 * it.
	 */
	private	List<SendList> cityList = new ArrayList<SendList>();
	/**
	 * Chosen first-, second- and third-level entries, holding empty placeholders until tapped; all
	 * three are sent back on the final tap.
	 */
	private SendList cityarea = new SendList("","","","");
	private SendList cityarea2 = new SendList("","","","");
	private SendList cityarea3 = new SendList("","","","");
 private Init init;
 /**
  * Selection step, starting at 1 and incremented after every tap; after the third tap it reaches
  * 4, where a further tap falls to the default case.
  */
 int AreaCount =1;
 /**
  * Names of the chosen levels joined with no separator, e.g. picking "A" then "B" shows "AB".
  */
 String strArea ="";
	private TextView Tv_area;
	private Myadapter myadapter;
	private int headerViewsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		   initview();
		   getcity();
		  
	}
	 private void initview() {
		 findViewById(R.id.back_img).setOnClickListener(this);
	
		Tv_area = (TextView) findViewById(R.id.tvLetter);

		lvCity = (ListView) findViewById(R.id.listview_cities);
	
		myadapter = new Myadapter();
		lvCity.setAdapter(myadapter);
		
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes cityList directly, which matches the rows because no header
				// views are added to this list.
				switch (AreaCount) {
				case 1:
					cityarea =	cityList.get(position);
				
					strArea=strArea+cityarea.getAreaName();
					getarea(cityarea.getAreaNo(),1);
					break;

				case 2:
					cityarea2=cityList.get(position);
					strArea=strArea+cityarea2.getAreaName();
					getarea(cityarea2.getAreaNo(),2);
					break;
				case 3:
					cityarea3=cityList.get(position);
					strArea=strArea+cityarea3.getAreaName();
					// The result reuses the launching intent, so any extras it already carried
					// travel back along with the three picks under result code 3.
					Intent data = getIntent();
					data.putExtra("cityarea", cityarea);
					data.putExtra("cityarea2", cityarea2);
					data.putExtra("cityarea3", cityarea3);
					setResult(3,data);
					finish();
					break;

				default:
					break;
				}
				// Runs for every step, including the third, just before the activity closes.
				Tv_area.setText(strArea);
				Tv_area.setVisibility(View.VISIBLE);
				AreaCount++;
			}
		});

		
	}

	 /**
	  * type 1 loads the second level and type 2 the third, each through its own endpoint with the
	  * area number as the query value.
	  */
	 private void getarea(String areaNo,final int type) {
		 String url = null;
		if (type==1) {
			url="http://203.0.113.10:82/shopapp/getArea.do?areaNo="+areaNo;
		} if (type==2) {
			url="http://203.0.113.10:82/shopapp/getArea2.do?areaNo="+areaNo;
		}
			
		HTTPUtils.get(SelectAreaActivity.this, url,
				new VolleyListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(), "网络连接错误！"+error);
			}

			@Override
			public void onResponse(String response) {
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
				} else {
					// Both types handle the response the same way: the parsed list replaces
					// cityList and the adapter redraws.
					AreaData areaData =GsonUtils.parseJSON(response,AreaData.class); 
					if (type==1) {
						cityList = areaData.getList();
					}
					if (type==2) {
						cityList = areaData.getList();
					 }
				    myadapter.notifyDataSetChanged();
			
				}
				
			}
			
		} );
			
		}

		
	
	/**
	 * Fetches the init data whose send list forms the first level shown.
	 */
	private void getcity() {
		
		String url="http://203.0.113.10:82/shopapp/init.do";
		HTTPUtils.get(SelectAreaActivity.this, url,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error);
						ToastUtils.showToast(SelectAreaActivity.this, R.string.network_error);
					}

					@Override
					public void onResponse(String response) {
						if (!JsonUtil.IsJson(response)) {
							ToastUtils.showToast(SelectAreaActivity.this, R.string.network_error);
						} else {
							init = GsonUtils.parseJSON(response, Init.class);
							if (init!=null) {
								cityList = init.getData().getSendList();
								myadapter.notifyDataSetChanged();
							} else{
								// A null parse result issues the same request again, and each
								// further null result repeats it.
								getcity();
							}
							
							

						}
					}

				});
	
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Scrolls to the first row whose name, or its PinyinUtils first-spell form, starts with s;
	 * this is a linear scan, and no match leaves the list where it was.
	 */
	public void alphaIndexer(String s) {

		for (int i = 0; i < cityList.size(); i++) {

			String pinyin = PinyinUtils.converterToFirstSpell(cityList.get(i)
					.getAreaName());

			if (cityList.get(i).getAreaName().startsWith(s)
					|| pinyin.startsWith(s)) {

				final int position = i;
				Log.i("position=", position + "");
				lvCity.setSelection(position);
				break;
			}
		}

	}
	
	/**
	 * Adapter over cityList that shows a letter header above each row whose first letter differs
	 * from the previous row's.
	 */
	class Myadapter extends BaseAdapter{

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
			Viewholder holder;
		    View view;
			
		
			if (convertView == null) {
				
				view =getLayoutInflater().inflate(R.layout.listview_city_item, null);
				TextView cityname =(TextView) view.findViewById(R.id.tv_cityname);
				TextView tv_catalog =(TextView) view.findViewById(R.id.tv_catalog);

			
				holder = new Viewholder(cityname, tv_catalog);
				view.setTag(holder);

			} else {
				view = convertView;
				holder = (Viewholder) convertView.getTag();

			}
			// The letter key is the first character of the first-spell conversion of the area
			// name.
			String catalog = PinyinUtils.converterToFirstSpell(cityList.get(position).getAreaName()).substring(0, 1);

			// Row 0 keeps its header hidden even though it sets the text. For example, names
			// converting to B..., B..., C... show no header on the first two rows and show C on
			// the third.
			if (position == 0) {
				
				holder.tv_catalog.setVisibility(View.GONE);
				holder.tv_catalog.setText(catalog);

			} else {
				String lastCatalog = PinyinUtils.converterToFirstSpell(
						cityList.get(position-1).getAreaName()).substring(0, 1);
				if (catalog.equals(lastCatalog)) {

					holder.tv_catalog.setVisibility(View.GONE);
				} else {
					holder.tv_catalog.setVisibility(View.VISIBLE);
					holder.tv_catalog.setText(catalog);
				}
			}
			holder.cityname.setText(cityList.get(position).getAreaName());

			return view;
		}

		
	}
	/**
	 * Holds the two text views of a row so that recycled views skip findViewById.
	 */
	class Viewholder {
		
		TextView cityname;
		TextView tv_catalog;
	

		public Viewholder(TextView cityname, TextView tv_catalog) {
			this.cityname = cityname;
			this.tv_catalog=tv_catalog;
	
		}

	}

}
