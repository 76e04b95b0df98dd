/*
 * Runs the order-confirmation screen. It loads the order summary from the server, fills in the
 * address, invoice, cart lines, delivery times, points, red packet and balance, and lets the user
 * apply discounts before saving the order. onCreate calls initview to wire the views, then
 * getorderdata posts signed parameters and fills the screen from the reply. Two shared fields
 * drive the payable total shown: predeductMoney holds the points or red-packet discount, which
 * exclude each other through pointOrRedBag and the checkboxes, and deductMoney holds the balance
 * deduction. Confirming calls presuborder for server validation, then submitorder to save, then
 * opens the pay screen or the order list.
 */
package com.hzy.wjh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.bean.Address;
import com.hzy.wjh.bean.BillBean;
import com.hzy.wjh.bean.CartList;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.Confirmorderdata;
import com.hzy.wjh.bean.CreateData;
import com.hzy.wjh.bean.CreateOrderData;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Redlist;
import com.hzy.wjh.bean.SendTime;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.DoubleFormatUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity2 extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ListView lv_cart;
	private CreateData createData;
	private List<CartList> cartList;
	private Cartadapter cartadapter;
	private Button btn_sure;
	private Spinner spinner1;
	private ArrayAdapter<String> spinneradapter;
	private List<String> spnerlist = new ArrayList<String>();
	private List<SendTime> sendTimeList;
	private CheckBox cb_Redbags,cb_point;
	private TextView tv_point;
	private CheckBox cb_Lipinka;
	private View linear_bill;
	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private EditText et_point;
	private TextView tv_changebill;
	private TextView tv_changeaddre;
	private TextView tv_receiveName;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_postCode;
	private TextView tv_totalMoney;
	private TextView tv_sendcost;
	private TextView tv_xiaoji;
	private TextView tv_pnum;
	private TextView tv_Redbags;
	private EditText et_Lipinka;
	private TextView tv_billName;
	private TextView tv_billtype ;
	/**
	 * Set by the invoice radio group; when true, submitorder refuses to send without a billUuid.
	 */
	boolean Isneedbill;
	private String receiveUuid;
	private TextView tv_ponitworth;
	private TextView tv_pmd;
	private ScrollView scrollView1;
	private TextView tv_useRedbags;
	private TextView tv_Lipinkaworth;
	private Address address;
	private String billUuid;
	private String redBagUuid;
	/**
	 * Points available to the user as reported by the server; every point entry is clamped to
	 * this.
	 */
	private int point;
	private TextView tv_youhui;
	private TextView realpay;
	/**
	 * Amount payable from the server before any points, red packet or balance deduction; each
	 * payable label is computed from it.
	 */
	private double yingfu;
	private int payWay;
	/**
	 * Balance deduction, kept at or below both balance and yingfu minus predeductMoney while the
	 * balance checkbox drives it.
	 */
	private double deductMoney = 0;
	/**
	 * Discount from either points (userPoint divided by the exchange rate) or the chosen red
	 * packet, never both at once.
	 */
	private double predeductMoney;
	private int userPoint = 0;
	private TextView tv_balance;
	private double balance;
	SendTime sendTime;
	/**
	 * 0 means points, 1 means red packet; submitorder sets it to -1 when neither checkbox is
	 * checked.
	 */
	private int pointOrRedBag;
	/**
	 * Red packet currently applied; cleared when the red-packet checkbox is unchecked or the
	 * chosen packet's condition fails.
	 */
	private Redlist regBagUser;
	private double totalMoney;
	private double realFreight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		initview();
		getorderdata();
	}

	/**
	 * Fetches the order summary and fills every section of the screen; it must finish before
	 * discounts or submission have data to work with.
	 */
	private void getorderdata() {
		String token = SingleToken.getToken();
		// Without a token no request is made.
		if (token == null || "".equals(token)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		// Each request signs itself the same way: the token DES-encrypted, a timestamp, and token
		// plus timestamp encrypted together; presuborder and submitorder repeat this.
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put(
				"encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		String url = "http://203.0.113.82:82/shopapp/order_confirm.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.showToast(ConfirmOrderActivity2.this, "网络连接错误！");
				disMissDialog();
			}

			@Override
			public void onResponse(String json) {
				System.out.println(json);
				// A reply that is not JSON is reported to the user as a network error.
				if(JsonUtil.IsJson(json)){
				Confirmorderdata bean = GsonUtils.parseJSON(json,
						Confirmorderdata.class);
				createData = bean.getData();
				// Missing data ends loading with the screen left empty.
				if(createData==null){
					disMissDialog();
					return;
				}
				List<Address> addressList =createData.getAddressList();
				 realFreight = createData.getRealFreight();
				 totalMoney = createData.getTotalMoney();
				 double youhui = createData.getYouhui();
				tv_totalMoney.setText("￥ " + DoubleFormatUtil.doubleformat(totalMoney));
				tv_sendcost.setText("￥ " + DoubleFormatUtil.doubleformat(realFreight));
				 yingfu = createData.getYingfu();
				tv_xiaoji.setText("￥ " + DoubleFormatUtil.doubleformat(yingfu));
				if(youhui>0){
				tv_youhui.setText("￥ " + DoubleFormatUtil.doubleformat(youhui));
				}else{
					findViewById(R.id.linear_youhui).setVisibility(View.GONE);
					findViewById(R.id.div_youhui).setVisibility(View.GONE);
				}
				tv_pnum.setText("共" + createData.getPnum() + "件商品");
				tv_pmd.setText("提示：请选择您的收货区域，查看更准确的信息(已经合并您的购物车商品) 全场满"
						+ DoubleFormatUtil.doubleformat(createData.getOrderTotalMoney()) + "元包邮");
				 point = createData.getPoint();
				tv_point.setText("可使用积分：" + point);
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(yingfu));
				//使用默认红包
				List<Redlist> regBagUserList = createData.getRegBagUserList();
				// Picks a default red packet: the last one in the list whose use condition is at
				// most the goods amount (totalMoney minus realFreight). With total 120 and freight
				// 10, conditions 50, 200 and 100 leave the 100 packet chosen. Only its uuid is
				// stored; the checkbox stays unchecked, so no discount applies yet.
				if(regBagUserList!=null&&regBagUserList.size()>0){
					for(int i = 0;i<regBagUserList.size();i++){
						 Redlist redlist = regBagUserList.get(i);
						double userCondit = redlist.getUseCondit();
						if(userCondit<=totalMoney-realFreight){
						regBagUser = redlist;
						}
					}
					if(regBagUser!=null){
						redBagUuid = regBagUser.getUuid();
					}
				}
				// The first address is shown, then replaced by the first one flagged default, if
				// any.
				if (addressList.size() > 0) {
					setaddress(addressList.get(0));
					for (int i = 0; i < addressList.size(); i++) {
						Address address = addressList.get(i);
						boolean isdef = address.getIsDefault();
						if (isdef) {
							setaddress(address);
							break;
						}
					}

				}else{
					tv_changeaddre.setText("添加地址");
				}
				// Only a default invoice is applied; without one the invoice labels stay unset.
				List<BillBean> billList = createData.getBillList();
				if(billList.size()> 0){
					for (int i = 0; i < billList.size(); i++) {
						BillBean billBean = billList.get(i);
						boolean isdef = billBean.getIsDefault();
						if (isdef) {
							setbill(billBean);
							break;
						}
					}
				}else{
					tv_changebill.setText("添加发票");
				}
				// The adapter reads cartList directly, so assigning the field and notifying is
				// enough to redraw the list.
				cartList = createData.getCartList();
				
				cartadapter.notifyDataSetChanged();
				sendTimeList = createData.getSendTimeList();
				// Entries are appended to spnerlist, which starts empty; setting selection 0 lets
				// the spinner listener assign sendTime, which submitorder needs.
				for (int i = 0; i < sendTimeList.size(); i++) {
					spnerlist.add(sendTimeList.get(i).getCodeName());
				}

				spinneradapter = new ArrayAdapter<String>(
						ConfirmOrderActivity2.this,
						android.R.layout.simple_spinner_item, spnerlist);
				spinner1.setAdapter(spinneradapter);
				spinner1.setSelection(0);
				
				balance = createData.getBalance();
				tv_balance.setText("可使用余额：￥"+DoubleFormatUtil.doubleformat(balance));
				disMissDialog();
				}else{
					ToastUtils.showToast(ConfirmOrderActivity2.this, "网络连接错误！");
				disMissDialog();
				}
				
			}
		});

	}

	/**
	 * Stores the address and its uuid for presuborder and submitorder, and renders it; a null area
	 * name is shown as empty text.
	 */
	private void setaddress(Address address) {
		this.address = address;
		receiveUuid = address.getUuid();
		tv_receiveName.setText("收货人：" + address.getReceiveName());
	
		String mobile = address.getMobile();
		// The mobile number is preferred; the telephone is shown only when the mobile is empty or
		// null.
		if(mobile!=null&&!"".equals(mobile)){
			tv_phone.setText("电话：" + address.getMobile());
		}else{
			tv_phone.setText("电话：" + address.getTelephone());
		}
		 String areaName1 = "";
		if (address.getAreaName1() != null) {
			 areaName1 = address.getAreaName1();
		}
		String areaName2 = "";
		if (address.getAreaName2() != null) {
			areaName2 = address.getAreaName2();
		}
		String areaName = "";
		if (address.getAreaName() != null) {
			areaName = address.getAreaName();
		}
		tv_address.setText("收货地址："+ areaName1 + areaName2
				+ areaName + address.getAddress());
		tv_postCode.setText("邮编：" + address.getPostCode());
		
	}

	/**
	 * Binds views and listeners. The text watchers look up the checkbox fields only when text
	 * changes, so assigning those fields after the watchers are registered still works.
	 */
	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		tv_changebill = (TextView) findViewById(R.id.tv_changebill);
		tv_changebill.setOnClickListener(this);
		tv_changeaddre = (TextView) findViewById(R.id.tv_changeaddre);
		tv_changeaddre.setOnClickListener(this);
		linear_bill = findViewById(R.id.linear_bill);
		tv_receiveName = (TextView) findViewById(R.id.tv_receiveName);
		tv_pmd = (TextView) findViewById(R.id.tv_pmd);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_postCode = (TextView) findViewById(R.id.tv_postCode);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		tv_sendcost = (TextView) findViewById(R.id.tv_sendcost);
		tv_xiaoji = (TextView) findViewById(R.id.tv_xiaoji);
		tv_pnum = (TextView) findViewById(R.id.tv_pnum);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_Redbags = (TextView) findViewById(R.id.tv_Redbags);
		tv_Redbags.setOnClickListener(this);
		tv_ponitworth = (TextView) findViewById(R.id.tv_ponitworth);
		tv_useRedbags = (TextView) findViewById(R.id.tv_useRedbags);
		tv_Lipinkaworth = (TextView) findViewById(R.id.tv_Lipinkaworth);
		tv_billName = (TextView) findViewById(R.id.tv_billname);
		tv_billtype = (TextView) findViewById(R.id.tv_billtype);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		realpay = (TextView) findViewById(R.id.realpay);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		
		et_point = (EditText) findViewById(R.id.et_point);
		et_Lipinka = (EditText) findViewById(R.id.et_Lipinka);
		et_Lipinka.addTextChangedListener(new TextWatcher() {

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
				// Recomputes the balance deduction only while the balance checkbox is checked, so
				// resetting the text to "0" on uncheck does nothing here.
				if(cb_Lipinka.isChecked()){
					Usebalance();
				}
				
				
			
				
			}

		});
		
		et_point.addTextChangedListener(new TextWatcher() {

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
				// Same guard for points: Usepoint runs only when the points checkbox is checked.
				if(cb_point.isChecked()){
					Usepoint();
				}
				
				
			
				
			}

		});
		

		cb_point = (CheckBox) findViewById(R.id.cb_point);
		cb_Redbags = (CheckBox) findViewById(R.id.cb_Redbags);
		cb_Lipinka = (CheckBox) findViewById(R.id.cb_Lipinka);
		cb_point.setOnCheckedChangeListener(this);
		cb_Redbags.setOnCheckedChangeListener(this);
		cb_Lipinka.setOnCheckedChangeListener(this);
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		mRadio1 = (RadioButton) this.findViewById(R.id.radio0);
		mRadio2 = (RadioButton) this.findViewById(R.id.radio1);
		RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0 means no invoice and hides the invoice section; radio1 requires one and
				// shows it.
				if (checkedId == mRadio1.getId()) {
					Isneedbill = false;
					linear_bill.setVisibility(View.GONE);
				} else if (checkedId == mRadio2.getId()) {
					Isneedbill = true;
					linear_bill.setVisibility(View.VISIBLE);
				}

			}
		};
		radioGroup.setOnCheckedChangeListener(checkedListener);
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		cartadapter = new Cartadapter();
		lv_cart.setAdapter(cartadapter);

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the chosen delivery time for submitorder.
				sendTime = sendTimeList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	 /**
	  * Reads the typed balance and clamps it twice: to the available balance, then to yingfu minus
	  * predeductMoney. With yingfu 100, a 20 red packet and balance 200, typing 90 becomes 80.
	  * Rewriting the field re-enters this method through the watcher, but the second pass finds
	  * the value in range and stops.
	  */
	 private void Usebalance() {
		String strbalance = et_Lipinka.getText().toString();
			// Empty text or a lone decimal point counts as zero so parseDouble is not given them.
			if (strbalance != null && !"".equals(strbalance) && !".".equals(strbalance)) {
				deductMoney =  Double.parseDouble(strbalance);
				
			} else {
				deductMoney = 0;
			}
			if(deductMoney>balance){
				deductMoney = balance;
				String text = DoubleFormatUtil.doubleformat(balance)+"";
				et_Lipinka.setText(text);
				et_Lipinka.setSelection(text.length());
			}
			double caninputbalance = DoubleFormatUtil.doubleformat(yingfu - predeductMoney);
				if(deductMoney>caninputbalance){
				deductMoney = caninputbalance;
				String text = deductMoney+"";
				et_Lipinka.setText(text);
				et_Lipinka.setSelection(text.length());
			}
			tv_Lipinkaworth.setText("-￥" +DoubleFormatUtil.doubleformat( deductMoney));
			realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney-deductMoney));
			tv_balance.setText("可使用余额：￥" + DoubleFormatUtil.doubleformat(balance-deductMoney));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changebill:
			intent2billManage();
			break;
		case R.id.tv_Redbags:
			intent2hasnotused();
			break;
		case R.id.tv_changeaddre:
			intent2addressManage();
			break;
		case R.id.iv_back:
			setResult(0);
			finish();
			break;
		case R.id.btn_sure:
			// The button is disabled before submitting to block repeated orders; each failure path
			// in presuborder and submitorder turns it back on.
			btn_sure.setClickable(false);
			presuborder();
			break;

		default:
			break;
		}

	}
	/**
	 * Asks the server to validate the address area, points, red packet and balance before the real
	 * save; only a success reply goes on to submitorder.
	 */
	private void presuborder(){
		String token = SingleToken.getToken();
		if (token == null || "".equals(token)) {
			return;
		}
		// An address is required before any request is sent.
		if (address == null) {
			ToastUtils.showToast(getApplicationContext(), "请添加地址");
			btn_sure.setClickable(true);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put(
				"encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		params.put("areaNo",address.getAreaNo1());
		params.put("userPoint", "" + userPoint);
		// The red packet uuid is sent only in red-packet mode, with null turned into an empty
		// string.
		if(pointOrRedBag==1){
			if(redBagUuid==null){
				redBagUuid = "";
			}
			
			params.put("redBagUuid", redBagUuid);
		}
		params.put("deductMoney", ""+deductMoney);
		params.put("pointOrRedBag", "" + pointOrRedBag);
		String url = "http://203.0.113.82:82/shopapp/cartstj_val.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				btn_sure.setClickable(true);
			}

			@Override
			public void onResponse(String json) {
				System.out.println(json);
				try {
					JSONObject jo = new JSONObject(json);
					
					// Both msg and success must be present; a missing key raises JSONException,
					// handled as a network error.
					String msg = jo.getString("msg");
					boolean success = jo.getBoolean("success");
					if(success){
						submitorder();
					}else{
						btn_sure.setClickable(true);
						if(msg!=null&&!"".equals(msg)){
							ToastUtils.showToast(getApplicationContext(), msg+"");
						}
					}
					
				} catch (JSONException e) {
					ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
					btn_sure.setClickable(true);
					e.printStackTrace();
				}
				
			}
		});
		
	}

	/**
	 * The red packet list opens only while the red-packet checkbox is checked.
	 */
	private void intent2hasnotused() {
		if (cb_Redbags.isChecked()){
			Intent intent = new Intent(ConfirmOrderActivity2.this,RedbagsActivity.class);
			intent.putExtra("IsFROMConfirmOrder", true);
			startActivityForResult(intent,1);
		}
		
		
		
	}

	private void intent2addressManage() {
		Intent intent = new Intent(ConfirmOrderActivity2.this,AddressManageActivity.class);
		intent.putExtra("IsFROMConfirmOrder", true);
		startActivityForResult(intent,1);
		
	}

	private void intent2billManage() {
		Intent intent = new Intent(ConfirmOrderActivity2.this,BillManageActivity.class);
		intent.putExtra("IsFROMConfirmOrder", true);
		// All three child screens use request code 1; onActivityResult tells them apart by result
		// code instead.
		startActivityForResult(intent,1);
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result codes: 1 returns an address, 2 an invoice, 4 a red packet; 3 means the order was
		// completed further on, so it is passed up and this screen closes.
		if(resultCode==1){
			Address address = (Address) data.getSerializableExtra("address");
			setaddress(address);
		}
		if(resultCode==2){
			BillBean billBean = (BillBean) data.getSerializableExtra("BillBean");	
			setbill(billBean);
		}
		if(resultCode==4){
			Redlist redlist = (Redlist) data.getSerializableExtra("Redlist");	
			setredbags(redlist);
		}
		scrollView1.smoothScrollBy(0, 0);
		if(resultCode==3){
			this.setResult(3);
			finish();
		}
		
		
	}

	

	/**
	 * Applies a red packet chosen in the list. It is kept only when the goods amount is strictly
	 * above its use condition; otherwise the packet and discount are cleared and the threshold is
	 * shown.
	 */
	private void setredbags(Redlist redlist) {
		Double UseCondit = redlist.getUseCondit();
		regBagUser = redlist;
		if(totalMoney-realFreight>UseCondit){
			redBagUuid = redlist.getUuid();
			tv_useRedbags.setText("-￥" +redlist.getRbMoney());
			// The discount is applied only while the checkbox is checked. It clears points and is
			// capped at yingfu minus deductMoney: yingfu 30, balance deduction 25 and a 10 packet
			// give 5.
			if(cb_Redbags.isChecked()){
				predeductMoney = redlist.getRbMoney();
				tv_ponitworth.setText("-￥0");
				userPoint = 0;
				if(predeductMoney>yingfu-deductMoney){
					predeductMoney=yingfu-deductMoney;
				}
				tv_useRedbags.setText("-￥" +predeductMoney);
				realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney- deductMoney));
			}
		}else{
			predeductMoney =0;
			regBagUser = null;
			redBagUuid = null;
			ToastUtils.showToast(getApplicationContext(), "满"+DoubleFormatUtil.doubleformat(UseCondit)+"才可以用");
			tv_useRedbags.setText("-￥" +predeductMoney);
			realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney- deductMoney));
		}
		
		
	}

	/**
	 * Invoice type "0" is personal and "1" is company, shown with its unit; any other type leaves
	 * the labels as they were, but the uuid is still stored.
	 */
	private void setbill(BillBean billBean) {
		String billType = billBean.getBillType();
		if("0".equals(billType)){
			tv_billtype.setText("个人发票" );
			tv_billName.setText(""+billBean.getBillName());
		}
		if("1".equals(billType)){
			tv_billtype.setText("公司发票" );
			tv_billName.setText("开票单位:"+billBean.getBillName());
		}
		billUuid = billBean.getUuid();
	}

	/**
	 * Lists the cart lines from cartList; it shows nothing until the order data arrives.
	 */
	class Cartadapter extends BaseAdapter {		
		 @Override
		public int getCount() {
			return cartList == null ? 0 : cartList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			// New rows get their views cached in a holder on the tag; recycled rows reuse it.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.confirm_order_listivew_item, null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				 TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				 ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				viewholder = new Viewholder(tv_productName,tv_price,tv_pnum,iv_goods);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			CartList cart = cartList.get(position);
			viewholder.tv_productName.setText(cart.getPname()+"");
			viewholder.tv_price.setText("￥"+cart.getPrice());
			viewholder.tv_pnum.setText("购买数量："+cart.getPnum());
			UILUtils.displayImage(cart.getPic(), viewholder.iv_goods);
			// Tapping a row builds a product record from the cart line and opens its detail page.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CartList cartList2 = cartList.get(position);
					Intent intent  = new Intent(ConfirmOrderActivity2.this, DetailActivity.class);
					Plist plist  = new Plist(cartList2.getPuuid(), cartList2.getCreateTime(), cartList2.getSeqNo(), cartList2.getPname(), cartList2.getProductNo(), cartList2.getPrice(), cartList2.getMarketPrice(), cartList2.getPic());
					intent.putExtra("plist", plist);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class Viewholder {
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			ImageView iv_goods;
			private Viewholder(TextView tv_productName, TextView tv_price,
					TextView tv_pnum, ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.iv_goods = iv_goods;
			}
			
		}

	}
	/**
	 * Saves the order with the address, delivery time, invoice and discounts. A plain success
	 * opens the pay screen; resp "99" means nothing is left to pay, so the order list is opened
	 * instead.
	 */
	private void submitorder (){

		String token = SingleToken.getToken();
		// The address uuid is required.
		if(receiveUuid!=null&&!"".equals(receiveUuid)){
		}else{
			ToastUtils.showToast(getApplicationContext(), "请添加地址");
			return;
		}
		if (token == null || "".equals(token)) {
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		params.put(
				"encyStr",
				DesUtil.encrypt(token + timeStamp,
						SingleDESkey.getDESkey()));
		params.put("receiveUuid", receiveUuid+"");
		params.put("payWay", payWay+"");
		// sendTime comes from the spinner listener, so the delivery-time list must have loaded.
		params.put("sendUserTime",sendTime.getCodeValue()+"");
		if(Isneedbill){
			if(billUuid!=null&&!"".equals(billUuid)){
				params.put("billUuid", billUuid+"");
			}else{
			ToastUtils.showToast(getApplicationContext(), "请添加发票信息！");
				btn_sure.setClickable(true);
				return;
			}
		}else{
			params.put("billUuid", "");
		}
		// With neither discount checkbox checked, the mode becomes -1 and neither red packet nor
		// points are sent.
		if(!cb_point.isChecked()&&!cb_Redbags.isChecked()){
			pointOrRedBag = -1;
		}
		params.put("pointOrRedBag", pointOrRedBag+"");
		if(pointOrRedBag==1){
			if(redBagUuid==null){
				redBagUuid = "";
			}
			
			params.put("redBagUuid", redBagUuid);
		}
		if(pointOrRedBag==0){
			params.put("userPoint", "" + userPoint);
		}
		
		// The balance deduction is sent only while its checkbox is checked; predeductMoney is
		// always sent.
		if(cb_Lipinka.isChecked()){
			params.put("deductMoney", ""+deductMoney);
		}
		EditText et_leaveWord =(EditText) findViewById(R.id.et_leaveWord);
		String userleaveword =  et_leaveWord.getText().toString();
		if(userleaveword==null){
			userleaveword = "";
		}
		params.put("prdeductMoney", ""+predeductMoney);
		params.put("userLeaveWord", userleaveword);
		// Unlike presuborder, the area number here comes from Singlecity, not from the address.
		params.put("areaNo", Singlecity.getAreaNo());
		String url = "http://203.0.113.82:82/shopapp/order_save.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				System.out.println(arg0);
				btn_sure.setClickable(true);
				ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
			}

			@Override
			public void onResponse(String json) {
				System.out.println(json);
				if (!JsonUtil.IsJson(json)) {
					ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
					btn_sure.setClickable(true);
					return;
				}
				CreateOrderData bean = GsonUtils.parseJSON(json,
						CreateOrderData.class);
				String msg = bean.getMsg();
				boolean success = bean.getSuccess();
				if (msg != null) {
					ToastUtils.showToast(getApplicationContext(), msg + "");
				}
				// Setting result 3 tells the calling screen the order is done, matching how this
				// screen handles result 3 from its own children.
				if("99".equals(bean.getResp())){
					ToastUtils.showToast(getApplicationContext(), "付款成功！");
					setResult(3);
					intent2OrderActivity(0);
					btn_sure.setClickable(false);
					finish();
				}else if (success == true) {
					CommonOrderBean data = bean.getData();
					intent2pay(data);
					btn_sure.setClickable(false);
					finish();
				}else{
					btn_sure.setClickable(true);
				}

			}
		});
		
		
	}
	private void intent2OrderActivity(int i) {
		Intent intent = new Intent(ConfirmOrderActivity2.this, OrderActivity.class);
		intent.putExtra("position", i);
		startActivityForResult(intent, 0);
		
	}

	/**
	 * The pay screen opens only for a non-zero amount; the caller closes this screen either way.
	 */
	private void intent2pay(CommonOrderBean data) {
			if(data.getRealPay()!=0){
				Intent intent = new Intent(ConfirmOrderActivity2.this, PayOrderActivity.class);
				intent.putExtra("CommonOrderBean", data);
				intent.putExtra("FromConfirmOrder",2);
				startActivityForResult(intent,0);
			}
		
	}
	

	/**
	 * 获取积分
	 */
	private void getpoint() {
		String strpoint = et_point.getText().toString();
		if (strpoint != null && !"".equals(strpoint)) {
			userPoint = Integer.parseInt(strpoint);
			// Only the field text is reset to point here; userPoint keeps the parsed value.
			if(userPoint>point){
				String text = point+"";
				et_point.setText(text);
				et_point.setSelection(text.length());
			}
		} else {
			userPoint = 0;
		}
	}

	// 选择积分 礼品卡 红包
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.cb_point:
			// Checking points unchecks red packets first, whose handler clears that discount, then
			// fills the field with the smaller of point and the points needed to cover yingfu
			// minus deductMoney. With yingfu 50, no balance and rate 100 the need is 5000.5, so
			// "5000" is written if the user has more. That setText fires the watcher, which runs
			// Usepoint to set predeductMoney.
			if(isChecked){
				double pointExchangeRate = createData==null ? 0 : createData.getPointExchangeRate();
				//这里需要减去礼品卡抵扣的钱
				double maxpointneed =  DoubleFormatUtil.doubleformat((yingfu-deductMoney)*pointExchangeRate+0.5);
				cb_Redbags.setChecked(false);
				pointOrRedBag = 0;
				if(point>maxpointneed){
					String text = (int)maxpointneed+"";
					et_point.setText(text);
					et_point.setSelection(text.length());
				}else{
				String text = point+"";
				et_point.setText(text);
				et_point.setSelection(text.length());
				}
			}else{
				// Clears the points discount; the "0" written back does not reach Usepoint because
				// the checkbox is now unchecked.
				predeductMoney = 0;
				userPoint = 0;
				et_point.setText("0");
				et_point.setSelection(1);
				tv_ponitworth.setText("-￥0");
				realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney- deductMoney));
				tv_point.setText("可使用积分："+(point-userPoint));
			}
			
			break;
		case R.id.cb_Redbags:
			if(isChecked){
				//使用红包 取消积分
				cb_point.setChecked(false);
				if(regBagUser!=null){
					predeductMoney = regBagUser.getRbMoney();
				}else{
				predeductMoney = 0;
				}
				
				tv_ponitworth.setText("-￥0");
				userPoint = 0;
				if(predeductMoney>totalMoney){
					predeductMoney=totalMoney;
				}
				tv_useRedbags.setText("-￥" +predeductMoney);
				realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney- deductMoney));
				pointOrRedBag = 1;
			}else{
				predeductMoney = 0;
				// The stored packet is dropped too, so checking again gives no discount until one
				// is picked from the list.
				regBagUser = null;
				redBagUuid = null;
				tv_useRedbags.setText("-￥" +0);
				realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - 0- deductMoney));
			}
			
			
			break;
		case R.id.cb_Lipinka:
			if(isChecked){
				// Fills the balance field with the smaller of balance and yingfu minus
				// predeductMoney; with yingfu 100 and a 20 discount, balance 50 gives 50 and
				// balance 120 gives 80. The setText fires the watcher, and Usebalance updates the
				// labels.
				double caninputbalance = DoubleFormatUtil.doubleformat(yingfu - predeductMoney);
			if(balance>caninputbalance){
				deductMoney = caninputbalance;
				String text =DoubleFormatUtil.doubleformat(caninputbalance)+"";
				et_Lipinka.setText(text);
				et_Lipinka.setSelection(text.length());
				}else{
					deductMoney = balance;
					String text =DoubleFormatUtil.doubleformat(balance)+"";
					et_Lipinka.setText(text);
					et_Lipinka.setSelection(text.length());
				}
			}else{
				deductMoney =0;
				et_Lipinka.setText("0");
				et_Lipinka.setSelection(1);
				tv_Lipinkaworth.setText("-￥0");
				realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney));
				tv_balance.setText("可使用余额：￥" + DoubleFormatUtil.doubleformat(balance-deductMoney));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Converts typed points into predeductMoney. It clamps the value to the points owned, then to
	 * the points needed for yingfu minus deductMoney, then divides by the exchange rate. A zero
	 * rate skips everything, avoiding division by zero.
	 */
	private void Usepoint() {
		double pointExchangeRate = createData==null ? 0 : createData.getPointExchangeRate();
		 double caninputpoint = DoubleFormatUtil.doubleformat((yingfu-deductMoney)*pointExchangeRate+0.5);
		if(pointExchangeRate!=0){
			String strpoint = et_point.getText().toString();
			if (strpoint != null && !"".equals(strpoint)) {
				try {
					userPoint = Integer.parseInt(strpoint);
				} catch (NumberFormatException e) {// 位数太多，超出积分
					// Overlong input becomes the maximum int so the next check clamps it to point.
					userPoint = Integer.MAX_VALUE;
				}
				if(userPoint>point){
					userPoint = point;
					String text = point+"";
					et_point.setText(text);
					et_point.setSelection(text.length());
				}
			} else {
				userPoint = 0;
			}
			
			// With rate 100, yingfu 30 and no balance the limit is 3000.5; typing 5000 with 4000
			// owned becomes 4000, then 3000, giving a discount of 30.0.
			if(userPoint>caninputpoint){
				userPoint = (int)caninputpoint;
				String text = (int)caninputpoint+"";
				et_point.setText(text);
				et_point.setSelection(text.length());
			}
			// userPoint is an int divided by a double, so the discount keeps its fractional part.
			predeductMoney = userPoint/pointExchangeRate;
			tv_ponitworth.setText("-￥" +predeductMoney);
			realpay.setText("实付款:￥" + DoubleFormatUtil.doubleformat(yingfu - predeductMoney- deductMoney));
			tv_point.setText("可使用积分："+(point-userPoint));
			
		}
	}
}
