/*
 * Shows a read-only list of entries for an about page. onCreate inflates the layout and calls
 * initview, which loads two parallel string arrays from resources and attaches the inner adapter.
 * The adapter pairs subtitle[i] with content[i] in each row. The back button closes the screen.
 */
package com.hzy.wjh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hzy.wjh.R;

public class AboutWJHActivity extends Activity implements OnClickListener {

	private ListView lv_aboutWJH;
	String[] subtitle;
	String[] content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_wjh);
		initview();
	}

	private void initview() {
		subtitle=getResources().getStringArray(R.array.about_wjh_subtitle);
		// content needs at least as many entries as subtitle, because getCount uses subtitle's
		// length and getView indexes both arrays with the same position.
		content=getResources().getStringArray(R.array.about_wjh_content);
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_aboutWJH=(ListView) findViewById(R.id.lv_aboutWJH);
		Myadapter myadapter=new Myadapter();
		lv_aboutWJH.setAdapter(myadapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
	class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return subtitle.length;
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
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused when the list supplies one. Both text views are set again
			// on every call, because a recycled row still shows the text of an earlier position.
			if(view==null){
				view=getLayoutInflater().inflate(R.layout.listview_about_wjh_item, null);
			}
			TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_content=(TextView) view.findViewById(R.id.tv_content);
			tv_title.setText(subtitle[position]);
			tv_content.setText(content[position]);
			return view;
		}

	}

}
