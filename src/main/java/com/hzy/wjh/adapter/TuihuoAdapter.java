/*
 * Shows products picked for return, each with a checkbox, price, image and a quantity that add and
 * subtract buttons move between 1 and its starting value. isCheckMap holds the checked state per
 * list position; clicks write to it and to the shared Products items, and getpuuids later reads
 * both to build a string of the checked items.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.Products;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的用途：退货商品的显示、勾选及数量调整
 */
public class TuihuoAdapter extends BaseAdapter {

	private Context context = null;
	private List<Products> datas = null;
	/**
	 * Keys run from 0 to size minus 1 with no gaps, as getIsCheckMap and getpuuids rely on.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public TuihuoAdapter(Context context, List<Products> datas) {
		this.datas = datas;
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				Products item = datas.get(i);
				// The starting quantity is saved as the ceiling that btn_add checks.
				item.setMaxpnum(item.getPnum());
			}
		}
		this.context = context;
		configCheckMap(false);

	}

	/**
	 * True if any position is checked, stopping at the first; an empty map gives false.
	 */
	public boolean getIsCheckMap() {
		boolean Hascheck = false;

		for (int i = 0; i < isCheckMap.size(); i++) {
			Hascheck = isCheckMap.get(i);
			if (Hascheck) {
				break;
			}
		}

		return Hascheck;
	}

	// 初始化 isCheckMap
	public void configCheckMap(boolean bool) {
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				isCheckMap.put(i, bool);
			}
		}

	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.listview_item_layout, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		final Products bean = datas.get(position);

		// Positions absent from the map start unchecked, so the unboxing in setChecked below does
		// not meet null.
		if (isCheckMap.get(position) == null) {
			isCheckMap.put(position, false);
		}

		final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		ImageView goods_icon = (ImageView) layout.findViewById(R.id.goods_icon);
		final EditText et_count = (EditText) layout.findViewById(R.id.et_Pnum);

		TextView tvprice = (TextView) layout.findViewById(R.id.tv_price);
		tvprice.setText("￥:" + bean.getPrice());

		Button btn_add = (Button) layout.findViewById(R.id.btn_add);
		Button btn_sub = (Button) layout.findViewById(R.id.btn_sub);

		final CheckBox cbCheck = (CheckBox) layout
				.findViewById(R.id.cb_isDefault);

		View delete = layout.findViewById(R.id.iv_delete);
		delete.setVisibility(View.GONE);
		cbCheck.setChecked(isCheckMap.get(position));

		tvTitle.setText(bean.getProductName());
		UILUtils.displayImage(bean.getProductImg(), goods_icon);

		et_count.setText(bean.getPnum() + "");

		// 复选框被点击时，触发该条目对应的键值对数据变化

		cbCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebound on every bind, so a recycled row writes to the position it now shows.
				isCheckMap.put(position, cbCheck.isChecked());
			}
		});

		// 购买数量增加
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Products bean = datas.get(position);

				int pnum = bean.getPnum();
				int maxp = datas.get(position).getMaxpnum();

				// With a starting quantity of 3, taps raise 1 to 2 to 3, then the toast names 3 as
				// the limit.
				if (pnum < maxp) {
					pnum++;
					datas.get(position).setPnum(pnum);
					et_count.setText(pnum + "");
					notifyDataSetChanged();

				} else {
					ToastUtils.showToast(context, "您只购买" + maxp + "件额！");
				}

			}
		});

		// 购买数量减少
		btn_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Products bean = datas.get(position);

				int pnum = bean.getPnum();

				// A quantity of 1 is left unchanged, so counting down from a positive value stops
				// at one.
				if (pnum != 1) {
					pnum--;
					et_count.setText(pnum + "");
					datas.get(position).setPnum(pnum);
				}

			}
		});

		return layout;
	}

	public String getpuuids() {

		StringBuffer sb = new StringBuffer();
		if (datas != null) {
			// The map must not hold more positions than datas, since each key indexes the list.
			for (int i = 0; i < isCheckMap.size(); i++) {
				final Products bean = datas.get(i);

				if (isCheckMap.get(i)) {

					sb.append(bean.getProductUuid() + ",").append(bean.getPnum())
							.append("#");

				}

			}
		}
		String result = sb.toString();
		
		// The trailing # is dropped: checked items a with 2 and b with 1 give "a,2#b,1"; none
		// checked gives null.
		return result.isEmpty()? null :result.substring(0, result.length() - 1);
	}

}
