/*
 * Shows a fixed three-row settings list and acts on a row tap: row 0 opens AboutWJHActivity, row 1
 * shows a "latest version" toast, and row 2 opens the phone dialer with the service number filled
 * in. The back image closes the screen, and the adapter reads its labels from strset.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.util.ToastUtils;

public class SettingActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ListView lv_setting;
	private Setadapter setadapter;
	/**
	 * The service number is used both in the third row's label and in the tel: URI, so changing it
	 * here updates both.
	 */
	String kufuphone = "4000-123-456";
	/**
	 * Row order matters because onItemClick switches on the same positions 0 to 2.
	 */
	String[] strset = { "关于示例商城", "版本检测", "客服电话：" + kufuphone };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initview();
	}

	private void initview() {
		findViewById(R.id.setting_back).setOnClickListener(this);

		lv_setting = (ListView) findViewById(R.id.lv_setting);
		setadapter = new Setadapter();
		lv_setting.setAdapter(setadapter);
		lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					go2aboutWJH();

					break;
				case 1:
					ToastUtils.showToast(getApplicationContext(), "当前为最新版本");

					break;
				case 2:
					// ACTION_DIAL only fills in the dialer; the user still has to place the call.
					Intent intent_tel1 = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + kufuphone));
					intent_tel1
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent_tel1);
					break;

				default:
					break;
				}

			}
		});
	}

	private void go2aboutWJH() {
		Intent  intent = new Intent(this,AboutWJHActivity.class);
		startActivity(intent);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;

		default:
			break;
		}

	}

	class Setadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strset.length;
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
			if (view == null) {

				// Inflates only when no recycled view is given; the title is set on every call so
				// reused rows show the right text.
				view = getLayoutInflater()
						.inflate(R.layout.setting_item, null);
			}
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(strset[position] + "");

			return view;
		}

	}

}
