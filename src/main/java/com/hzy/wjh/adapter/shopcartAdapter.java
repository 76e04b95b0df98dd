/*
 * Backs the shopping cart list, where each row shows one cart item with its name, price, quantity,
 * image and a selection checkbox. Every change made from a row (the plus and minus buttons, the
 * quantity dialog, the checkbox and the delete dialog) is applied to the shared datas list and
 * sent to the shop server as a POST carrying an encrypted token and a timestamp. After each change
 * the adapter recomputes the total of the selected items and whether every item is selected, and
 * reports both through onamountChangedlistener. A csel of "0" marks an item as selected, and only
 * a status of "0" lets it be selected.
 */
package com.hzy.wjh.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.shopcart;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品列表的适配器
 */
public class shopcartAdapter extends BaseAdapter {
	private Context context = null;
	private List<shopcart> datas = null;
	/**
	 * Holds the total of the selected items; calculateAmount overwrites it, so a value from
	 * setAmount only lasts until the next recompute.
	 */
	double amount =0;
	boolean isedit = true;
	/**
	 * Maps each row position to its checked state; it is keyed by position, which is why add
	 * rebuilds it after inserting at the front.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private onamountChangedlistener listener;
	/**
	 * The edit box and pending count of the quantity dialog that is open now; pcount is the value
	 * its confirm button writes back.
	 */
	EditText et_Pnum_dia;
	int pcount=1;

	public shopcartAdapter(Context context,List<shopcart> datas){
		this.datas = datas;
		this.context = context;
		configCheckMap(false);
	}

	public void setOnamountChangedlistener(onamountChangedlistener l) {
		listener = l;
	}

	/**
	 * Reads csel directly rather than the map, and returns true at the first selected item; an
	 * empty list gives false.
	 */
	public boolean getIsCheckMap(){
		boolean Hascheck = false;
		for (int i = 0; i < datas.size(); i++) {
			if("0".equals(datas.get(i).getCsel())){
				Hascheck =true;
				break;
			}
		}
		return Hascheck;
	}
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	/**
	 * Sums price times pnum over the items with csel "0", e.g. 2.5 x 4 selected plus 10 x 1
	 * unselected gives 10.0; a null list gives 0.
	 */
	public double calculateAmount(){
		amount =0;
		if(datas==null){
			return amount ;
		}else{
			if(datas.size()>0){
				for (int i = 0; i < datas.size(); i++) {
					shopcart shopcartBean = datas.get(i);
					if("0".equals(shopcartBean.getCsel())){
						this.amount += shopcartBean.getPrice()*shopcartBean.getPnum();
					}
				}
			}
		}
		return amount ;
	}
	
	/**
	 * True only when the list is non-empty and every item has csel "0", e.g. 3 of 3 selected gives
	 * true and 2 of 3 gives false.
	 */
	public boolean Isselactall(){
		int count =0;
		if(datas!=null&&datas.size()>0){
			for (int i = 0; i < datas.size(); i++) {
				if("0".equals(datas.get(i).getCsel())){
					count++;
				}
			}
			return count==datas.size()?true:false;
		}
		return false;
		
	}

	/**
	 * Sets every current position to the same checked value; the map is filled, not cleared, so
	 * keys past the list's end stay.
	 */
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewGroup layout;
		// A fresh holder is filled on each call, and the widgets are looked up again even on a
		// recycled row.
		final ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_layout,
					parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		// 绑定数据
		final shopcart bean = datas.get(position);
		// Fills in positions the map has not seen, such as rows beyond the list given to the
		// constructor after setDatas.
		if(isCheckMap.get(position)==null){
			isCheckMap.put(position, false);
		}
		// 获得布局文件里面的控件
		final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		final ImageView goods_icon = (ImageView) layout.findViewById(R.id.goods_icon);
		final EditText et_count = (EditText) layout.findViewById(R.id.et_Pnum);
		final TextView tvprice = (TextView) layout.findViewById(R.id.tv_price);
		final Button btn_add = (Button) layout.findViewById(R.id.btn_add);
		final Button btn_sub = (Button) layout.findViewById(R.id.btn_sub);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the item again at click time so the count comes from the list and not from
				// the bound value.
				shopcart bean = datas.get(position);
				int pnum = bean.getPnum();
				isedit = false;
				
				long storeNum = bean.getStoreNum();
				// Stock caps the count, e.g. with storeNum 5 a count of 4 becomes 5, while a count
				// of 5 only shows the toast.
				if(pnum<storeNum){
					et_count.setText((pnum+1)+"");
					bean.setPnum(pnum+1);
					datas.get(position).setPnum(pnum+1);
					notifyDataSetChanged();
					// The total is reported from local data before the server call, so the footer
					// updates without waiting for the response.
					listener.onamountChanged(calculateAmount(),Isselactall());
					Add2cart(bean);
				}else{
					ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
				}
			}

		});

		btn_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopcart bean = datas.get(position);
				int pnum = bean.getPnum();
				int newpnum =pnum-1;
				// The count never goes below 1: at 1 the new value is 0 and the click does
				// nothing.
				if(newpnum!=0){
					isedit = false;
					bean.setPnum(newpnum);
					datas.get(position).setPnum(newpnum);
					notifyDataSetChanged();
					Add2cart(bean);
					listener.onamountChanged(calculateAmount(),Isselactall());
					et_count.setText(newpnum+"");
					
				}
			}

			
		});
		tvTitle.setText(bean.getPname());
		tvprice.setText("￥" + bean.getPrice());
		isedit = false;
		et_count.setText(""+bean.getPnum());
		final CheckBox cbCheck = (CheckBox) layout.findViewById(R.id.cb_isDefault);
		//删除购物车商品
		layout.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						deletedialog(position);
					}
				});
		cbCheck.setVisibility(View.VISIBLE);
		
		//详情
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shopcart shopcartItem = datas.get(position);
				// Opens the detail screen with request code 3, so context must be an Activity for
				// the cast.
				Intent intent = new Intent(context, DetailActivity.class);
				Plist plist = new Plist(shopcartItem.getPuuid(),shopcartItem.getCreateTime(), 
						shopcartItem.getSeqNo(),shopcartItem.getPname(),null, shopcartItem.getPrice(), shopcartItem.getMarketPrice(),
						shopcartItem.getPic());
				intent.putExtra("plist", plist);
				((Activity) context).startActivityForResult(intent, 3);
			}
		});
		

		holder.cbCheck = cbCheck;
		holder.cbCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopcart bean = datas.get(position);
				String csel = bean.getCsel();
				String sel = null;
				String status = bean.getStatus();
				// Only items with status "0" can toggle; the old csel kept in the local variable
				// stops the second test from undoing the first one.
				if("0".equals(status)){
					if ("0".equals(csel)) {
						sel = "1";
						isCheckMap.put(position, false);
						datas.get(position).setCsel("1");
					}if ("1".equals(csel)) {
						sel = "0";
						datas.get(position).setCsel("0");
						isCheckMap.put(position, true);
					}
					// Sends the new selection; its response triggers one more recompute of the
					// total.
					sel_carts(context, bean, sel);
				}else{
					// Items that cannot be selected are forced back to unchecked, with a toast
					// naming the reason for status "1" or "3".
					cbCheck.setChecked(false);
					if("1".equals(status)){
						ToastUtils.showToast(context, "不在配送地区");
					}
					if("3".equals(status)){
						ToastUtils.showToast(context, "库存不足");
					}
				}
				
				// Runs for every click, including ones that were refused.
				listener.onamountChanged(calculateAmount(),Isselactall());
			}
		});
		String csel = bean.getCsel();
		String status = bean.getStatus();
		// The check state is set again on each bind from csel and status, so a recycled row never
		// keeps the previous item's state.
		if("0".equals(status)){
			if ("0".equals(csel)) {
				holder.cbCheck.setChecked(true);
				isCheckMap.put(position, true);
			}else{
				holder.cbCheck.setChecked(false);
				isCheckMap.put(position, false);
			}
		}else{
			holder.cbCheck.setChecked(false);
		}

		holder.tvTitle = tvTitle;
		holder.tvprice = tvprice;
		holder.goods_icon = goods_icon;
		holder.et_count = et_count;
		holder.btn_add = btn_add;
		holder.btn_sub = btn_sub;
		holder.et_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePnumdialog(position);
			}

			
		});
		UILUtils.displayImage(bean.getPic(), holder.goods_icon);
		// 记录ViewHolder对象
		layout.setTag(holder);
		return layout;
	}
	/**
	 * 编辑商品数量
	 * @param position
	 */
	private void changePnumdialog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_change_cart_num_dialog);
		shopcart shopcartItem = datas.get(position);
		final long storeNum = shopcartItem.getStoreNum();
		// pcount is reset from the item each time the dialog opens.
		pcount = shopcartItem.getPnum();
		String title ="修改购买数量";
		dialog.setTitle(title);
		TextView tv_Ordercontent =(TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText(shopcartItem.getPname()+"");
		et_Pnum_dia = (EditText) dialog.findViewById(R.id.et_Pnum_dia);
		String str =pcount+"";
		et_Pnum_dia.setText(str);
		et_Pnum_dia.setSelection(str.length());
		et_Pnum_dia.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps what is typed: an empty box leaves pcount as it was, 0 becomes 1, and
				// anything above stock becomes the stock value.
				String strpnum = et_Pnum_dia.getText().toString();
				if(strpnum!=null&&!"".equals(strpnum)){
					int pnum;
					try {
						pnum =  Integer.parseInt(strpnum);
					} catch (NumberFormatException e) {// 位数太多，超出库存
						// Text too long to parse is treated as the largest int, so it falls into
						// the stock clamp below.
						pnum = Integer.MAX_VALUE;
					}
					if(pnum <= storeNum){
						if(pnum == 0){
							String str = "1";
							// setText runs this watcher again; on that pass "1" parses and sets
							// pcount to 1.
							et_Pnum_dia.setText(str);
							et_Pnum_dia.setSelection(str.length());
							pcount=1;
						}else{
							pcount=pnum;
						}
					
					}else{
						// E.g. storeNum 5 and typed 8: the text becomes "5", and the re-entered
						// watcher then sets pcount to 5.
						String str =storeNum+"";
						et_Pnum_dia.setText(str);
						et_Pnum_dia.setSelection(str.length());
						ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
					}
				}
			}
			
		});
		dialog.findViewById(R.id.btn_add_dia).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog's buttons keep pcount between 1 and storeNum and show it in the box,
				// which passes it through the watcher again.
				if(pcount < storeNum){
					pcount = pcount+1;
					et_Pnum_dia.setText(pcount+"");
				}else{
					ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
				}
			}
		});
		dialog.findViewById(R.id.btn_sub_dia).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(pcount > 1){
					pcount = pcount-1;
					et_Pnum_dia.setText(pcount+"");
				}
			}
		});
		
		dialog.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						shopcart bean = datas.get(position);
						// Confirm writes pcount into the list, refreshes the rows, reports the
						// total and then saves the count on the server.
						datas.get(position).setPnum(pcount);
						notifyDataSetChanged();
						listener.onamountChanged(calculateAmount(),Isselactall());
						Add2cart(bean);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	/**
	 * 提交商品到购物车
	 * @param bean
	 */
	private void Add2cart(shopcart bean){
		// Nothing is sent unless a token is held; the token, and the token joined to the
		// timestamp, are both DES-encrypted with the shared key.
		String token = SingleToken.getToken();
		if (token != null && ! "".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", bean.getPuuid());
			params.put("areaNo", Singlecity.getAreaNo());
			params.put("pnum", bean.getPnum()+"");
			// Errors are ignored; if the response has no msg key, getString throws and the cart
			// count refresh is skipped.
			HTTPUtils.post(context,"http://203.0.113.10:82/shopapp/add_cart2.do", params, new VolleyListener() {
				public void onErrorResponse(VolleyError error) {
				}
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject json = new JSONObject(response);
						json.getString("msg");
						updateCartNUM();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}});
		}
	}
	/**
	 * 删除购物车指定商品
	 * @param position 序号
	 */
	protected void removeCarts(int position) {
		// The local list is not changed here; after the server replies, the host is expected to
		// reload the data through updatedate.
		String token = SingleToken.getToken();
		shopcart shopcartItem = datas.get(position);
		if (token != null && ! "".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid",shopcartItem.getPuuid());
			HTTPUtils.post(context,"http://203.0.113.10:82/shopapp/remove_cart.do", params, new VolleyListener() {
				public void onErrorResponse(VolleyError error) {
				}
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject json = new JSONObject(response);
						String  msg = json.getString("msg");
						if(msg!=null){
							ToastUtils.showToast(context, msg+"");
						}
						listener.onamountChanged(calculateAmount(),Isselactall());
						listener.updatedate();
						updateCartNUM();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}});
		}
		
	}
	/**
	 * 更新购物车数量
	 */
	private void updateCartNUM() {
		// The cart count badge is only refreshed when the adapter is hosted directly in
		// MainActivity.
		if(context instanceof MainActivity) {
			MainActivity activity = (MainActivity) context;
			activity.getcatnum();
		}
		
	}
	/**
	 * 删除确认对话框
	 * @param position
	 */
	private void deletedialog(final int position) {
		// Confirming calls removeCarts for this position before closing the dialog.
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_dialog);
		shopcart shopcartItem = datas.get(position);
		String content = "是否删除" + shopcartItem.getPname() + "的商品";
		String title ="删除购物车商品";
		dialog.setTitle(title);
		TextView tv_Ordercontent =(TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText(content);
		dialog.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						removeCarts(position);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	
	}

	
	/**
	 * Bundles the row's widgets; getView stores a filled holder as the row's tag.
	 */
	public static class ViewHolder {
		public TextView tvTitle = null;
		public TextView tvprice = null;
		public ImageView goods_icon = null;
		public EditText et_count = null;
		public Button btn_add = null;
		public Button btn_sub = null;
		public CheckBox cbCheck = null;

		public Object data = null;
	}

	/**
	 * 向集合中添加一项
	 * 
	 * @param bean
	 */
	public void add(shopcart bean) {
		// Inserting at the front shifts every position, so all checked states are reset to false.
		datas.add(0, bean);
		configCheckMap(false);
	}

	/**
	 * 从集合中删除一项
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// Neither refreshes the list view nor shifts the check map; the caller must call
		// notifyDataSetChanged.
		datas.remove(position);

	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * 重新设置listview的数据
	 * 
	 * @param datas
	 */
	public void setDatas(List<shopcart> datas) {
		// The check map is not rebuilt; getView fills in missing positions as rows are bound.
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * 得到datas
	 */
	public List<shopcart> getDatas() {
		return this.datas;
	}


	/**
	 * Sends the selection flag, where "0" selects and "1" deselects the item; without a token no
	 * request is made.
	 */
	public void sel_carts(Context context, shopcart bean,String sel) {
		String token = SingleToken.getToken();
		Map<String, String> params = new HashMap<String, String>();
		if (token != null && !"".equals(token)) {
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("puuid", bean.getPuuid());
			params.put("sel", sel);
			params.put("encyStr",DesUtil.encrypt((token + timeStamp), SingleDESkey.getDESkey()));
			HTTPUtils.post(context, "http://203.0.113.10:82/shopapp/sel_cart.do",params, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					listener.onamountChanged(calculateAmount(),Isselactall());
				}
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}

	}
	
	/**
	 * The handlers call these callbacks without a null check, so a listener must be set before any
	 * row is used.
	 */
	public   interface onamountChangedlistener  {
		/**
		 *更新底部文本框
		 **/
			public void onamountChanged(double amount,boolean isSelectAll);

			/**
			 *删除商品后刷新数据的回调
			 **/
			public void updatedate();
	}

}
