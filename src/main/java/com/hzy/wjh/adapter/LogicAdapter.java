/*
 * Binds logicbean records to city_item rows, reusing that layout's tv_type field to show each
 * company name. The list comes from the constructor or setLogicList, which replaces the reference
 * and redraws, and a null list counts as empty.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.logicbean;

import java.util.ArrayList;
import java.util.List;

public class LogicAdapter extends BaseAdapter{
	
	
	List<logicbean>logicList = new ArrayList<logicbean>();
	Context context;
	
	public LogicAdapter(Context context, List<logicbean> logicList ){
		this.context = context;
		this.logicList = logicList;
		
	}
	
	@Override
	public int getCount() {
		
		return    logicList == null ? 0 : logicList.size();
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
		// Rows hold no view holder, so tv_type is looked up again on every bind.
		if(convertView == null   ){
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			
		}
		
		// position is below getCount, so get stays in range whenever the list is non-null.
		logicbean logic = logicList.get(position);
		
		TextView  tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		
		
		// Concatenating turns a null company name into the text "null".
		tv_type.setText(logic.getCompanyName() + "");
		
		return convertView;
	}

	public List<logicbean> getLogicList() {
		return logicList;
	}

	public void setLogicList(List<logicbean> logicList) {
		this.logicList = logicList;
		notifyDataSetChanged();
	}

}
