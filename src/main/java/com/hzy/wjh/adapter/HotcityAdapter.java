/*
 * Lists hot cities by area name in list_item_hotcity cells, each cell also holding a right-hand
 * divider line. The list is supplied through the constructor or setHotcity, which redraws;
 * getCount reads the list size directly, so the list must be non-null.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.SendList;

import java.util.ArrayList;
import java.util.List;

public class HotcityAdapter extends BaseAdapter{
	Context context;
	
	public HotcityAdapter(Context context,  List<SendList> hotcity) {
		this.context = context;
		this.hotcity = hotcity;
	}
	
	private List<SendList> hotcity = new ArrayList<SendList>();
	
	public List<SendList> getHotcity() {
		return hotcity;
	}

	public void setHotcity(List<SendList> hotcity) {
		this.hotcity = hotcity;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return hotcity.size();
	}

	@Override
	public SendList getItem(int position) {
		
		// Returns the record itself, so callers can read the chosen city from the adapter.
		return hotcity.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			
			convertView = LayoutInflater.from(context).
					inflate(R.layout.list_item_hotcity, null);
			
			
		}
		
		TextView tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
		TextView tv_line_right = (TextView) convertView.findViewById(R.id.tv_line_right);
		
		SendList city= hotcity.get(position);
		tv_city_name.setText(city.getAreaName());
		// At positions 3, 7, 11 and every fourth one after, the divider is hidden.
		if(position%4==3){
			
			tv_line_right.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	

}
