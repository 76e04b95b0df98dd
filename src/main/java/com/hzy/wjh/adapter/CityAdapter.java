/*
 * Binds a list of SendList records to rows that show only each record's area name, inflating
 * city_item when no recycled row is offered. The list comes from the constructor or setSendList,
 * and a null list counts as empty.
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

public class CityAdapter extends BaseAdapter{
	
	List<SendList>sendList = new ArrayList<SendList>();
	Context context;
	
	public CityAdapter(Context context, List<SendList> sendList ){
		this.context = context;
		this.sendList = sendList;
		
	}
	@Override
	public int getCount() {
		
		// A null list reports zero rows, so getView is not asked for any position.
		return    sendList == null ? 0 : sendList.size();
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
		if(convertView == null   ){
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			
		}
		
		SendList item = sendList.get(position);
		
		TextView  tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		
		
		tv_type.setText(item.getAreaName() + "");
		
		return convertView;
	}
	public List<SendList> getSendList() {
		return sendList;
	}
	public void setSendList(List<SendList> sendList) {
		this.sendList = sendList;
		// Replaces the list reference rather than copying items, then asks attached views to
		// rebind.
		notifyDataSetChanged();
	}

}
