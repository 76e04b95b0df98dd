/*
 * Binds a list of shopping-cart entries to list rows, each showing a title, a price, an image, a
 * quantity field with plus and minus buttons, a selection checkbox and a delete button. Selection
 * is tracked per position in isCheckMap, which getView rebuilds from each entry's csel flag, where
 * "0" means selected. Each quantity or selection change recomputes the total of price times
 * quantity over selected rows and reports it, with an all-selected flag, through the registered
 * onamountChangedlistener. Quantity, selection and delete changes are posted to the server only
 * when a token exists, with the DES-encrypted token, a timestamp, and the encrypted token plus
 * timestamp. The row handlers call the listener without a null check, so it must be set before
 * rows are touched.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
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

public class shopcartAdapter2 extends BaseAdapter {
	private Context context=null;
	private List<shopcart> datas=null;
	private onamountChangedlistener listener;
	/**
	 * Last total computed by calculateAmount or set by setAmount; getAmount returns it unchanged.
	 */
	double amount = 0.0; 
	boolean isedit=true;
	/**
	 * Quantity field of the most recently opened change-quantity dialog; that dialog's watcher and
	 * buttons read and write through this field.
	 */
	EditText et_Pnum_dia;
	public void setOnamountChangedlistener(onamountChangedlistener l){
		listener=l;
	}
	
	public shopcartAdapter2(Context context,List<shopcart> data){
		this.datas=data;
		this.context=context;
		// Seeds every position as unselected; getView later overwrites each bound row from its
		// csel flag.
		configCheckMap(false);
	}
	/**
	 * Maps list position to selected state. calculateAmount and Isselactall unbox the value for
	 * every index, so each position below datas.size() needs an entry.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Returns true at the first position from 0 to size-1 that maps to true; an empty map gives
	 * false.
	 */
	public boolean getIsCheckMap(){
		boolean Hascheck=false;
		
		for(int i=0;i<isCheckMap.size();i++){
			Hascheck=isCheckMap.get(i);
			if(Hascheck){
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
	 * Also stores the result in amount. Example: selected rows at 12.5 × 2 and 3.0 × 1, plus one
	 * unselected row, give 28.0.
	 */
	public double calculateAmount() {  
        amount = 0.0;  
        if (datas.size() > 0) {  
            for (int i = 0; i < datas.size(); i++) {  
                shopcart shopcartBean = datas.get(i);  
                // 判断是否被选中  
                if (isCheckMap.get(i)) {  
                    amount += shopcartBean.getPrice()  
                            * shopcartBean.getPnum();  
                }  
            }  
        }  
        return amount;  
    }  
	 /**
	  * An empty list returns false, so an empty cart is never reported as all selected.
	  */
	 public boolean Isselactall(){
		 int count=0;
		 if(datas.size() > 0){
			for(int i=0; i<datas.size(); i++){
				if(isCheckMap.get(i)){
					count++;
				}
			}
			return (count == datas.size());
		 }
		return false; 
	 }
	
	/**
	 * Puts the flag for each index of the current list; keys at or beyond the current size are
	 * left as they are.
	 */
	public void configCheckMap(boolean bool){
		if(datas!=null){
			for(int i=0; i<datas.size(); i++){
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
		ViewGroup layout = null;
		// Reuses a recycled row when one is given. The listeners below are set again on every
		// bind, so they capture the current position.
		if(convertView == null){
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_layout, parent, false);
		}else{
			layout = (ViewGroup)convertView;
		}
		shopcart bean = datas.get(position);
		if(isCheckMap.get(position)==null){
			isCheckMap.put(position, false);
		}
		// The entry's csel flag decides the checkbox on each bind: "0" is selected, and anything
		// else, null included, is unselected. This replaces any earlier local state.
		String csel=bean.getCsel();
		if("0".equals(csel)){
			isCheckMap.put(position, true);
		}else{
			isCheckMap.put(position, false);
		}
		final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		final ImageView goods_icon = (ImageView) layout.findViewById(R.id.goods_icon);
		final EditText et_count = (EditText) layout.findViewById(R.id.et_Pnum);
		final TextView tvprice=(TextView) layout.findViewById(R.id.tv_price);
		final Button btn_add=(Button) layout.findViewById(R.id.btn_add);
		final Button btn_sub=(Button) layout.findViewById(R.id.btn_sub);
		
	
		// Increments only while below storeNum. For example, pnum 4 with storeNum 5 becomes 5 and
		// is synced. At 5, only the stock toast is shown.
		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				shopcart bean = datas.get(position);
                int pnum = bean.getPnum();  
                isedit=false;
                long storeNum = bean.getStoreNum();
                if(pnum<storeNum){  
	                et_count.setText(pnum+1+"");
	                bean.setPnum(pnum+1);
	                // bean and datas.get(position) are the same element, so this sets the same
	                // object again.
	                datas.get(position).setPnum(pnum+1);
	                
	                // Redraws first, then reports the new total, then syncs the absolute quantity
	                // to the server.
	                shopcartAdapter2.this.notifyDataSetChanged();
	                listener.onamountChanged(calculateAmount(),Isselactall());
	                Add2cart(bean);
                }else{
                	ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
                }
			}
		});
		
		// From a quantity of 1, newpnum is 0 and the click does nothing, so the row stays at 1 or
		// more.
		btn_sub.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shopcart bean = datas.get(position);
                int pnum = bean.getPnum();  
                int newpnum=pnum-1;
                if(newpnum!=0){
                	isedit=false;
	                bean.setPnum(newpnum);
	                datas.get(position).setPnum(newpnum);
	                shopcartAdapter2.this.notifyDataSetChanged();
	                Add2cart(bean);
	                listener.onamountChanged(calculateAmount(),Isselactall());
	                et_count.setText(newpnum+"");
                }
			}
		});
		
		tvTitle.setText(bean.getPname());
		tvprice.setText("￥"+bean.getPrice());
		isedit=false;
		// Shows the entry's current quantity in the row.
		et_count.setText(bean.getPnum()+"");

		final CheckBox cbCheck = (CheckBox) layout.findViewById(R.id.cb_isDefault);
		// This listener is attached before cbCheck.setChecked below. That call fires it whenever a
		// recycled checkbox's previous state differs, which also posts the selection to the
		// server.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final shopcart bean= datas.get(position);
				String sel;
				// Checked maps to "0" and unchecked to "1", the same convention getView reads from
				// csel.
				if(isChecked){
					sel="0";
				}else{
					sel="1";
				}
				sel_carts(context, bean, sel);
				// Stored on the entry so the next getView rebinds the same state.
				bean.setCsel(sel);
				isCheckMap.put(position, isChecked);
				listener.onamountChanged(calculateAmount(),Isselactall());
				
				
				
			}
		});

		layout.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				deletedialog(position);
				
			}
		});
		
		cbCheck.setVisibility(View.VISIBLE);
		// Opens the detail screen with a Plist built from the entry's fields, using request code
		// 3. The context must be an Activity for this cast.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopcart shopcart=datas.get(position);
				Intent intent=new Intent(context,DetailActivity.class);
				Plist plist2=new Plist(shopcart.getPuuid(), shopcart.getCreateTime(), shopcart.getSeqNo(), shopcart.getPname(), null, shopcart.getPrice(),shopcart.getMarketPrice(),shopcart.getPic());
				intent.putExtra("plist", plist2);
				
				((Activity) context).startActivityForResult(intent,3);
			}
		});

		cbCheck.setChecked(isCheckMap.get(position));

		// A new holder is built on every bind and stored as the tag; the views are still looked up
		// above each time.
		ViewHolder holder = new ViewHolder();
		holder.cbCheck = cbCheck;
		holder.tvTitle = tvTitle;
		holder.tvprice=tvprice;
		holder.goods_icon=goods_icon;
		holder.et_count=et_count;
		holder.btn_add=btn_add;
		holder.btn_sub=btn_sub;
		// Tapping the quantity field opens the change-quantity dialog instead of editing in place.
		holder.et_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePnumdialog(position);
				
			}
		});
		UILUtils.displayImage(bean.getPic(), holder.goods_icon);
		layout.setTag(holder);
		return layout;
	}
	/**
	 * Working quantity of the open dialog. It starts at the entry's pnum, is kept between 1 and
	 * storeNum, and is written back only on confirm.
	 */
	int pcount=1;
	private void changePnumdialog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_change_cart_num_dialog);
		final shopcart shopcart=datas.get(position);
		final long storeNum = shopcart.getStoreNum();
		
		pcount=shopcart.getPnum();
		String title="修改购买数量";
		
		dialog.setTitle(title);
		TextView tv_Ordercontent=(TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText(shopcart.getPname()+"");
		
		et_Pnum_dia=(EditText) dialog.findViewById(R.id.et_Pnum_dia);
		final String pnumStr=pcount+"";
		et_Pnum_dia.setText(pnumStr);
		et_Pnum_dia.setSelection(pnumStr.length());//设置光标在内容的后面，防止内容超出时再次进入编辑框光标位于头部
		
		et_Pnum_dia.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored, so pcount keeps its last value while the field is
				// cleared.
				String strpnum=et_Pnum_dia.getText().toString();
				if(strpnum !=null   &&  !"".equals(strpnum)  ){
					int pnum;
					try {
						pnum=Integer.parseInt(strpnum);
					} catch (NumberFormatException e) {// 位数太多，超出库存
						pnum=Integer.MAX_VALUE;
					}
					// Example with storeNum 20. "0" is replaced by "1" and pcount becomes 1. "7"
					// sets pcount to 7. "35" is replaced by "20" with a toast, and that setText
					// re-enters this watcher, which then sets pcount to 20.
					if(pnum<=storeNum){
						if(pnum==0){
							String text="1";
							et_Pnum_dia.setText(text);
							et_Pnum_dia.setSelection(text.length());
							pcount=1;
						}else{
							pcount=pnum;
						}
					}else{
						String text=storeNum+""; 
						et_Pnum_dia.setText(text);
						et_Pnum_dia.setSelection(text.length());
						ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
					}
				}
			
			}
		});
		
	
		
		
		// setText here re-runs the watcher, which sets pcount to the same value.
		dialog.findViewById(R.id.btn_add_dia).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pcount<storeNum){
					pcount=pcount+1;
					et_Pnum_dia.setText(pcount+"");
				}else{
					ToastUtils.showToast(context, "库存紧张，最多只能买"+storeNum+"件额！");
				}
			}
		});
		
		dialog.findViewById(R.id.btn_sub_dia).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Never goes below 1.
				if(pcount>1){
					pcount=pcount-1;
					et_Pnum_dia.setText(pcount+"");
				}
			}
		});
		
		// Confirm writes pcount into the entry, redraws, reports the total, syncs, and closes.
		// button2 closes without changing the entry.
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopcart bean = datas.get(position);
				datas.get(position).setPnum(pcount);
                shopcartAdapter2.this.notifyDataSetChanged();
                listener.onamountChanged(calculateAmount(),Isselactall());
                Add2cart(bean);
				
					dialog.dismiss();
				
				
			}
		});
		

		
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
			
		dialog.show();

	}
	
	/**
	 * Sends the entry's puuid, area number and absolute quantity. The response is printed and its
	 * msg read, but nothing on screen changes, and onErrorResponse does nothing.
	 */
	private void Add2cart( shopcart bean) {
		String token =SingleToken.getToken();
		if(!(token==null) && ! ("".equals(token))){ 
			Map<String, String> params=new HashMap<String, String>();
			String timeStamp=TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", bean.getPuuid());
			params.put("areaNo", Singlecity.getAreaNo());
			params.put("pnum", bean.getPnum()+"");
		    HTTPUtils.post(context, "http://203.0.113.82:82/shopapp/add_cart2.do", params, new VolleyListener() {
				
				
				public void onErrorResponse(VolleyError error) {			
				}
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jsonObj = new JSONObject(response);
						String msg=jsonObj.getString("msg");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});	
	}
	
	}
	
	
	/**
	 * Does not touch the local list. On a response it toasts msg and calls updatedate so the
	 * listener can reload. If the JSON does not parse, no reload happens.
	 */
	protected void removeCarts(final int position) {
		String token =SingleToken.getToken();
		final shopcart shopcart = datas.get(position);
		if(!(token==null) && ! ("".equals(token))){ 
			Map<String, String> params=new HashMap<String, String>();
			String timeStamp=TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", shopcart.getPuuid());
			
			HTTPUtils.post(context, "http://203.0.113.82:82/shopapp/remove_cart.do", params, new VolleyListener() {
				
				
				public void onErrorResponse(VolleyError error) {			
				}
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jsonObj = new JSONObject(response);
						String msg=jsonObj.getString("msg");
						if(msg!=null){
							ToastUtils.showToast(context, msg+"");
						}
						listener.updatedate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					

				}
			});	
	}
	
	}





	
	/**
	 * Replaces the list, resets all positions to unselected, and redraws; getView then re-derives
	 * selection from each csel.
	 */
	public void setDatas(List<shopcart> datas) {
		this.datas = datas;
		configCheckMap(false);
		notifyDataSetChanged();
	}
	
	public List<shopcart> getDatas(){
		return datas;
	}
	
	/**
	 * Row views kept as the row's tag.
	 */
	public static class ViewHolder{
		public TextView tvTitle = null;
		public TextView tvprice=null;
		public ImageView goods_icon = null;
		public EditText et_count=null;
		public Button btn_add = null;
		public Button btn_sub = null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}

	/**
	 * onamountChanged receives the new selected total and whether every row is selected.
	 * updatedate follows a server delete response.
	 */
	public interface onamountChangedlistener{
		public void onamountChanged(double amount,boolean allselected);
		public void updatedate();
	}
	

	
	

	/**
	 * Confirmation dialog. button1 starts removeCarts and closes at once without waiting for the
	 * response.
	 */
	private void deletedialog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_dialog);
		final shopcart shopcart=datas.get(position);
		String content="是否删除"+shopcart.getPname()+"的商品";
		String title="删除购物车商品";
		dialog.setTitle(title);
		TextView tv_Ordercontent=(TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText(content);
		
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeCarts(position);
				dialog.dismiss();
				
			}
		});
		

		
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
			
		dialog.show();

	}
	

	/**
	 * Inserts at the front, which shifts every position by one, and resets all selection to false.
	 * It does not redraw.
	 */
	public void add(shopcart bean){
		datas.add(0, bean);
		this.configCheckMap(false);
	}
	
	/**
	 * Removes from the list only; isCheckMap and the view are not updated here.
	 */
	public void remove(int position){
		datas.remove(position);
	}
	/**
	 * Returns the live map, so changes by the caller affect the totals.
	 */
	public Map<Integer, Boolean> getCheckMap(){
		return isCheckMap;
	}
	/**
	 * Posts the selection flag for the entry; the response is only printed.
	 */
	public void sel_carts(Context context,shopcart bean,String sel
			) {
		String token =SingleToken.getToken();
		Map<String, String> params=new HashMap<String, String>();
		if(!(token==null) && ! ("".equals(token))){ 
			String timeStamp=TimeUtil.timeStamp();
			
			params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("puuid", bean.getPuuid());
			params.put("sel", sel);
			params.put("encyStr", DesUtil.encrypt(
					token + timeStamp,
					SingleDESkey.getDESkey()));

			HTTPUtils.post(context, "http://203.0.113.82:82/shopapp/sel_cart.do", params,
					new VolleyListener() {

						@Override
						public void onResponse(String response) {
							System.out.println(response);
						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});

		
	}
	}
	
	
}
