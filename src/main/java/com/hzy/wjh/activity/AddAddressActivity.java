/*
 * Lets the user create or edit a delivery address and post it to the server. When an Address
 * arrives in the intent extra "address", onCreate fills in the text fields, the three region picks
 * (province, city and county, held as SendList values) and the default switch. Regions come either
 * from SelectAreaActivity, whose result code 3 returns all three picks, or from chained popup
 * lists. In those lists each pick calls getarea to fetch the next level and rebuild the next
 * popup. Dosave checks the fields in a fixed order, then posts them with an encrypted token and
 * timestamp, and closes the screen on a JSON reply.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.CityAdapter;
import com.hzy.wjh.bean.Address;
import com.hzy.wjh.bean.AreaData;
import com.hzy.wjh.bean.Init;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements OnClickListener, OnDismissListener {
	private EditText userName,tel, postal, addressDetail,telcom;
	private TextView addressCity,addressCity2,addressCity3,tv_area;
	private PopupWindow popupWindow1, popupWindow2, popupWindow3;
	private ListView lv_city,lv_city2,lv_city3;
	private TextView setDefaultTv;
	private List<SendList> sendList;
	private CityAdapter adapter,adapter2,adapter3;
	/**
	 * cityarea starts as null, while cityarea2 and cityarea3 start as empty SendList values. For
	 * that reason Dosave checks the first with a null test and the other two with isEmpty().
	 * onActivityResult and the popups replace all three.
	 */
	private SendList cityarea = null;
	private SendList cityarea2 = new SendList("","","","");
	private SendList cityarea3 = new SendList("","","","");
	private List<SendList> sendList2;
	private List<SendList> sendList3;
	/**
	 * Replaced in onCreate by the intent extra, so it is null when a new address is being added.
	 * Dosave then sends an empty uuid and userNo.
	 */
	private Address address = new Address();
	/**
	 * State of the default-address switch. The on or off drawable on setDefaultTv has to stay in
	 * step with it, so every place that changes one also changes the other.
	 */
	private boolean isDefault;
	private Init init;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		address = (Address) getIntent().getSerializableExtra("address");
		initview();
	}
	/**
	 * 初始化控件方法
	 */
	private void initview() {
		//按钮
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		//编辑框
		userName=(EditText) findViewById(R.id.userName);
		tel=(EditText) findViewById(R.id.tel);
		telcom=(EditText) findViewById(R.id.telcom);
		postal=(EditText) findViewById(R.id.postal);
		addressCity=(TextView) findViewById(R.id.addressCity);
		addressCity2=(TextView) findViewById(R.id.addressCity2);
		addressCity3=(TextView) findViewById(R.id.addressCity3);
		tv_area=(TextView) findViewById(R.id.tv_area);
		addressDetail=(EditText) findViewById(R.id.addressDetail);
		setDefaultTv=(TextView) findViewById(R.id.setdefault_tv);
		//设置点击事件
		userName.setOnClickListener(this);
		// Listeners on the plain edit fields do not stop typing. onClick has no case for them, so
		// their clicks fall through to default.
		tel.setOnClickListener(this);
		telcom.setOnClickListener(this);
		postal.setOnClickListener(this);
		addressCity.setOnClickListener(this);
		addressCity2.setOnClickListener(this);
		addressCity3.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		addressDetail.setOnClickListener(this);
		setDefaultTv.setOnClickListener(this);
		// Edit mode: each region pick is rebuilt from just the number and name stored in the
		// address, with the other two SendList fields left null.
		if(address!=null){
			addressCity.setText(address.getAreaName1()+"");
			addressCity2.setText(address.getAreaName2()+"");
			addressCity3.setText(address.getAreaName()+"");
			cityarea=new SendList(null, address.getAreaNo1(), address.getAreaName1(), null);
			cityarea2=new SendList(null, address.getAreaNo2(), address.getAreaName2(), null);
			cityarea3=new SendList(null, address.getAreaNo(), address.getAreaName(), null);
			// A null name becomes an empty string, so the combined label never contains null. For
			// example, names A, B and null give the label AB.
			String areaName1=(cityarea.getAreaName()==null)?"":cityarea.getAreaName();
			String areaName2=(cityarea2.getAreaName()==null)?"":cityarea2.getAreaName();
			String areaName3=(cityarea3.getAreaName()==null)?"":cityarea3.getAreaName();
			tv_area.setText(areaName1+areaName2+areaName3);
			userName.setText(address.getReceiveName()+"");
			tel.setText(address.getMobile()+"");
			telcom.setText(address.getTelephone()+"");
			postal.setText(address.getPostCode()+"");
			addressDetail.setText(address.getAddress()+"");
			isDefault = address.getIsDefault();
			if(isDefault){
				Drawable drawable = getResources().getDrawable(R.drawable.on);
				// setCompoundDrawables draws nothing without bounds, so the drawable is sized to
				// its minimum width and height before it is placed at the right end of the text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				setDefaultTv.setCompoundDrawables(null, null, drawable,null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.off);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				setDefaultTv.setCompoundDrawables(null, null, drawable,null);
			}
		}
		
		
	}
	/**
	 * 访问接口获取数据并初始化界面
	 */
	private void initserver() {
			// On a JSON reply, stores the province list and builds the first popup. In edit mode
			// it also refills the fields, finds the province whose number equals areaNo1 and asks
			// for that province's cities with getarea type 1.
			HTTPUtils.get(AddAddressActivity.this, "http://203.0.113.10:82/shopapp/init.do", new VolleyListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
				@Override
				public void onResponse(String response) {
					if(JsonUtil.IsJson(response)){
						init = GsonUtils.parseJSON(response, Init.class);
						sendList = init.getData().getSendList();
						if(init!=null){
							initpopuwindow1();
							//对数据进行分发
							if(address!=null){
								userName.setText(address.getReceiveName()+"");
								tel.setText(address.getMobile()+"");
								telcom.setText(address.getTelephone()+"");
								postal.setText(address.getPostCode()+"");
								// The whole list is scanned. If several entries share the number,
								// each match starts its own request and the last match stays in
								// cityarea.
								for (int i=0; i<sendList.size(); i++) {
									SendList city = sendList.get(i);
									if(city.getAreaNo().equals(address.getAreaNo1())){
										cityarea = city;
										getarea(city.getAreaNo(),1);
									}
								}
								if(cityarea!=null){
									addressCity.setText(cityarea.getAreaName()+"");
								}
								addressDetail.setText(address.getAddress()+"");
								isDefault = address.getIsDefault();
								if(isDefault){
									Drawable drawable = getResources().getDrawable(R.drawable.on);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									setDefaultTv.setCompoundDrawables(null, null, drawable,null);
								}else{
									Drawable drawable = getResources().getDrawable(R.drawable.off);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									setDefaultTv.setCompoundDrawables(null, null, drawable,null);
								}
							}
						}
					}else{
						// A reply that is not JSON only shows a network-error toast, and no popup
						// is built.
						ToastUtils.showToast(AddAddressActivity.this, "网络连接错误！");
					}
				}
			});
		}
	/**
	 * 初始化省份列表popwindow的方法
	 */
	public void initpopuwindow1() {
		// 省份，城市，地区选择界面
			View contentview = getLayoutInflater().inflate(R.layout.popup_listview_city, null);
			// Builds the province popup from sendList. Choosing a row stores it in cityarea, shows
			// its name, closes the popup and requests that province's cities.
			lv_city = (ListView) contentview.findViewById(R.id.lv_shoptype);
			adapter= new CityAdapter(this, sendList);
			lv_city.setAdapter(adapter);
			lv_city.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only cityarea changes here. cityarea2 and cityarea3 keep their earlier
					// values until the user picks again.
					cityarea=adapter.getSendList().get(position);
					addressCity.setText(cityarea.getAreaName());
					popupWindow1.dismiss();
					getarea(cityarea.getAreaNo(),1);
				}
			});
			// A focusable popup 240 pixels wide. The empty BitmapDrawable background lets older
			// Android versions close the popup on an outside touch, and closing calls onDismiss.
			popupWindow1 = new PopupWindow(contentview, 240,LayoutParams.WRAP_CONTENT, true);
			Drawable dra = new BitmapDrawable();
			popupWindow1.setBackgroundDrawable(dra);
			popupWindow1.setOnDismissListener(this);
	}
	/**
	 * 根据上级区域编号，请求获取下级区域的方法
	 * 
	 */
	private void getarea(String areaNo, final int type) {
		// Type 1 asks getArea.do for the children of a province, and type 2 asks getArea2.do for
		// the children of a city. Any other type leaves url null.
		String url = null;
		if(type==1){
			url = "http://203.0.113.10:82/shopapp/getArea.do"+"?areaNo="+areaNo;
		}
		if(type==2){
			url = "http://203.0.113.10:82/shopapp/getArea2.do"+"?areaNo="+areaNo;
		}
		HTTPUtils.get(AddAddressActivity.this, url,
				new VolleyListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast(getApplicationContext(), "网络连接错误！" + error);
					}
					@Override
					public void onResponse(String response) {
						if(JsonUtil.IsJson(response)){
							AreaData areaData = GsonUtils.parseJSON(response, AreaData.class);
							// The reply's list replaces the stored list for that level and its
							// popup is rebuilt, so the popup shows the children of the latest
							// pick.
							if(type==1){
								sendList2 =  areaData.getList();
								initpopuwindow2();
							}
							if(type==2){
								sendList3 = areaData.getList();
								initpopuwindow3();
							}
							
						} else {
							ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
						}
					}
	});
	}
	
	/**
	 * 初始化市级别地区列表的popwindow的方法
	 */
	public void initpopuwindow2() {
		// 省份，城市，地区选择界面
			View contentview = getLayoutInflater().inflate(R.layout.popup_listview_city, null);
			lv_city2 = (ListView) contentview.findViewById(R.id.lv_shoptype);
			adapter2= new CityAdapter(this, sendList2);
			lv_city2.setAdapter(adapter2);
			lv_city2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a city stores it in cityarea2, shows its name and fetches its
					// counties with type 2.
					cityarea2=adapter2.getSendList().get(position);
					addressCity2.setText(cityarea2.getAreaName());
					getarea(cityarea2.getAreaNo(),2);
					popupWindow2.dismiss();
				}
			});
			popupWindow2 = new PopupWindow(contentview, 240,LayoutParams.WRAP_CONTENT, true);
			Drawable dra = new BitmapDrawable();
			popupWindow2.setBackgroundDrawable(dra);
			popupWindow2.setOnDismissListener(this);
	}
	/**
	 * 初始化县级别地区列表的popwindow的方法
	 */
	public void initpopuwindow3() {
		// 省份，城市，地区选择界面
			View contentview = getLayoutInflater().inflate(R.layout.popup_listview_city, null);
			lv_city3 = (ListView) contentview.findViewById(R.id.lv_shoptype);
			adapter3= new CityAdapter(this, sendList3);
			lv_city3.setAdapter(adapter3);
			lv_city3.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The county is the last level, so a pick only stores it, shows it and closes
					// the popup, with no further request.
					cityarea3=adapter3.getSendList().get(position);
					addressCity3.setText(cityarea3.getAreaName());
					popupWindow3.dismiss();
				}
			});
			popupWindow3 = new PopupWindow(contentview, 240,LayoutParams.WRAP_CONTENT, true);
			Drawable dra = new BitmapDrawable();
			popupWindow3.setBackgroundDrawable(dra);
			popupWindow3.setOnDismissListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_area:
			Go2selectArea();
			break;
		case R.id.addressCity:
		
			// With no list yet, a hint toast is shown. The popup opens only once initpopuwindow1
			// has built it, so before the first reply the click shows nothing else.
			if(sendList==null){
				ToastUtils.showToast(getApplicationContext(), "暂无该省城市数据");
			}
			if(popupWindow1!=null){
				popupWindow1.showAsDropDown(addressCity, 0, 2);
			}
			break;
		case R.id.addressCity2:
			if(sendList2==null){
				// cityarea can still be null here, so its name is guarded, and the hint then reads
				// with an empty name.
				ToastUtils.showToast(getApplicationContext(), "暂无"+(cityarea==null?"":cityarea.getAreaName())+"的城市数据");
			}
			if(popupWindow2!=null){
				popupWindow2.showAsDropDown(addressCity2, 0, 2);
			}
			break;	
		case R.id.addressCity3:
			if(sendList3==null){
				ToastUtils.showToast(getApplicationContext(), "暂无"+cityarea2.getAreaName()+"的县区数据");
			}
			if(popupWindow3!=null){
				popupWindow3.showAsDropDown(addressCity3, 0, 2);
			}
			break;
		case R.id.setdefault_tv:
			// Shows the drawable for the new state first, then inverts isDefault, so on becomes
			// off and off becomes on.
			if(isDefault){
				Drawable drawable = getResources().getDrawable(R.drawable.off);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				setDefaultTv.setCompoundDrawables(null, null, drawable,null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.on);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				setDefaultTv.setCompoundDrawables(null, null, drawable,null);
			}
			isDefault = (isDefault)?false:true;
			
			break;
		case R.id.btn_sure:
			Dosave();
			break;

			
		default:
			break;
		}
	}
	/**
	 * 跳转到区域选择界面的方法
	 */
	private void Go2selectArea() {
		// Request code 0. The reply is handled in onActivityResult, which acts only on result code
		// 3.
		Intent intent = new Intent(this,SelectAreaActivity.class);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 3, all three picks are read from the extras and the combined label is
		// rebuilt the same way as in initview.
		if(resultCode==3){
			cityarea =  (SendList)data.getSerializableExtra("cityarea");
			cityarea2 = (SendList)data.getSerializableExtra("cityarea2");
			cityarea3 =  (SendList)data.getSerializableExtra("cityarea3");
			String areaName1=(cityarea.getAreaName()==null)?"":cityarea.getAreaName();
			String areaName2=(cityarea2.getAreaName()==null)?"":cityarea2.getAreaName();
			String areaName3=(cityarea3.getAreaName()==null)?"":cityarea3.getAreaName();
			tv_area.setText(areaName1+areaName2+areaName3);
		}
	}
	/**
	 * Accepts exactly eleven digits. matches() must cover the whole text, so 13800001111 passes
	 * while a ten-digit number, or one with a dash or space, fails. It reads the untrimmed text,
	 * so a trailing space fails here even though Dosave sends the trimmed value. On failure it
	 * flags the field and shows a toast.
	 */
	public boolean istruePhoneNum(){
		boolean istrue =false;
		Pattern pattern = Pattern.compile("\\d{11}");
		String phoneNum = tel.getText().toString();
		Matcher matcher = pattern.matcher(phoneNum);
		if(phoneNum==null||"".equals(phoneNum)||!matcher.matches()){
			tel.setError("请输入正确格式的电话号码");
			Toast.makeText(this,"请输入正确格式的电话号码",Toast.LENGTH_SHORT).show();
		}else{
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Checks in a fixed order and reports only the first failure: name, phone, province, city,
	 * county, detail address, then token. An empty token ends the save with no message. Only when
	 * every check passes are the parameters built and posted.
	 */
	private void Dosave() {
		String nameStr=userName.getText().toString().trim();
		String telStr=tel.getText().toString().trim();
		String telcomStr=telcom.getText().toString().trim();
		String postalStr=postal.getText().toString().trim();
		String addressDetailStr=addressDetail.getText().toString().trim();
		String token = SingleToken.getToken();
		if(nameStr==null||"".equals(nameStr)){
			userName.setError("请输入收货人姓名");
			ToastUtils.showToast(getApplicationContext(), "请输入收货人姓名");
			}else{
				if(istruePhoneNum()){
					if(cityarea==null) ToastUtils.showToast(getApplicationContext(), "请选择省");
					else if(cityarea2.isEmpty()) ToastUtils.showToast(getApplicationContext(), "请选择市");
					else if(cityarea3.isEmpty()) ToastUtils.showToast(getApplicationContext(),"请选择：县、区");
					else if(addressDetailStr==null||"".equals(addressDetailStr)){
						addressDetail.setError("请输入详细地址");
						ToastUtils.showToast(getApplicationContext(), "请输入详细地址");
					}
					else if(token==null||"".equals(token)) ;
					else{
								Map<String,String> params = new HashMap<String, String>(); 
								String timeStamp = TimeUtil.timeStamp();
								// The token is sent DES-encrypted, the timestamp is sent plain,
								// and encyStr is the encryption of the token followed by that
								// timestamp, all with the key from SingleDESkey. For example,
								// token t and stamp s give encyStr = encrypt(t + s).
								params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
								params.put("stamp",timeStamp);
								params.put("encyStr",DesUtil.encrypt((token+timeStamp),SingleDESkey.getDESkey()));
								String uuid = "";
								String userNo = "";
								// A new address sends empty uuid and userNo. An edit sends the
								// values from the loaded address.
								if(address!=null){
									uuid = address.getUuid();
									userNo = address.getUserNo();
								}
								params.put("uuid", uuid+"");
								params.put("userNo", userNo+"");
								params.put("isDefault", isDefault+"");
								// Each value is joined with an empty string, so a null field is
								// sent as the text null rather than leaving the key without a
								// value.
								params.put("areaNo1",cityarea.getAreaNo()+"");
								params.put("areaName1",cityarea.getAreaName()+"");
								params.put("areaNo2",cityarea2.getAreaNo()+"");
								params.put("areaNo",cityarea3.getAreaNo()+"");
								params.put("areaName",cityarea3.getAreaName()+"");
								params.put("address", addressDetailStr+"");
								params.put("postCode",postalStr+"");
								params.put("receiveName",nameStr+"");
								params.put("mobile", telStr+"");
								params.put("telephone", telcomStr+"");
								HTTPUtils.post(AddAddressActivity.this, "http://203.0.113.10:82/shopapp/save_menberadress.do", params, new VolleyListener() {
									
									@Override
									public void onErrorResponse(VolleyError error) {
									}
									
									@Override
									public void onResponse(String response) {
										try {
											// Any JSON reply shows its msg if present, sets result
											// 0 and closes the screen, whether the save succeeded
											// or not. A reply without msg makes getString throw
											// JSONException, which is only printed, so the screen
											// stays open.
											JSONObject jsonObject = new JSONObject(response);
											String  msg = jsonObject.getString("msg");
											if(msg!=null&&!"".equals(msg)){
												ToastUtils.showToast(getApplicationContext(), msg+"");
											}
											setResult(0);
											finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}}
		
		
		
	}
	/**
	 * Called when any of the three popups closes, and it does nothing.
	 */
	@Override
	public void onDismiss() {
		
	}
	
}
