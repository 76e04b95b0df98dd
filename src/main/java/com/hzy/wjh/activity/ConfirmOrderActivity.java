/*
 * Loads order-confirmation data from the server when the screen opens and fills in the address,
 * invoice, cart list, delivery-time spinner, points, red bag and balance views, then posts the
 * chosen options to save the order. onCreate builds the views in initview and then calls
 * getorderdata, whose callback fills createData, totalMoney, point, balance, cartList and
 * sendTimeList for the watchers and listeners to read. The three deduction checkboxes share
 * pointOrRedBag and deductMoney, and the most recently checked box sets which mode submitorder
 * sends. Child screens report back through onActivityResult, keyed by result code.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ListView lv_cart;
	private TextView tv_receiveName,tv_phone,tv_address,tv_postCode,tv_totalMoney,tv_sendcost,tv_xiaoji
	,tv_pnum,tv_point,tv_Redbags,tv_ponitworth,tv_useRedbags,tv_Lipinkaworth,tv_pmd;
	private TextView tv_changebill,tv_changeaddre;
	private Cartadapter cartadapter;
	/**
	 * Ids of the chosen address, invoice and red bag. submitorder refuses to post without
	 * receiveUuid, and sends redBagUuid only in red bag mode.
	 */
	private String receiveUuid,billUuid,redBagUuid;
	private TextView tv_billtype;
	private TextView tv_billName;
	private RadioButton mRadio1, mRadio2;
	private Spinner spinner1;
	private ArrayAdapter<String> spinneradapter;
	/**
	 * Delivery-time names in the same order as sendTimeList, so one spinner position indexes both
	 * lists.
	 */
	private List<String> spnerlist=new ArrayList<String>();
	private EditText et_point,et_Lipinka;
	private View linear_bill;
	private TextView realpay;
	private CheckBox cb_point,cb_Redbags,cb_Lipinka;
	private TextView tv_balance;
	private int payWay;
	/**
	 * Set by the radio group; while false, submitorder sends an empty billUuid even when an
	 * invoice has been picked.
	 */
	boolean Isneedbill;
	/**
	 * Deduction mode: 0 points, 1 red bag, 2 the amount typed in et_Lipinka. As an int field it
	 * starts at 0, so points mode is in effect before any box is checked.
	 */
	private int pointOrRedBag;
	/**
	 * Points typed into et_point as parsed by getpoint; set to 0 when the red bag is applied.
	 */
	private int userPoint;
	/**
	 * Order total from the server including freight; every 实付款 label shows totalMoney -
	 * deductMoney.
	 */
	private double totalMoney;
	/**
	 * Cash amount removed by whichever mode last wrote it; sent as-is in deductMoney.
	 */
	private double deductMoney;
	/**
	 * Most points the user may spend, as sent by the server; getpoint caps et_point to it.
	 */
	private int point;
	private List<CartList> cartList;
	private List<SendTime> sendTimeList;
	/**
	 * Delivery time chosen in the spinner; submitorder reads its code value.
	 */
	SendTime sendTime;
	private CreateData createData;
	/**
	 * Red bag applied when cb_Redbags is checked, set from the response or from RedbagsActivity.
	 */
	private Redlist regBagUser;
	private double balance;
	/**
	 * initview must run before getorderdata, because the response callback writes into views and
	 * cartadapter that initview creates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		
		showProgressDialog("正在加载数据",ProgressDialog.STYLE_SPINNER);
		initview();
		getorderdata();
		
	}
	/**
	 * Returns without posting when no token is stored. Otherwise it sends the DES-encrypted token,
	 * a timestamp and the encrypted token+stamp, and fills the screen from the parsed response.
	 */
	private void getorderdata() {
		String token=SingleToken.getToken();
		if(token==null||"".equals(token)){
			
			return;
		}
		Map<String,String> params = new HashMap<String, String>();
		String stamp=TimeUtil.timeStamp();
		params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",stamp);
		// Uses the same stamp that goes out in plain, so both values come from one timeStamp call.
		params.put("encyStr",DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));
		String url = "http://203.0.113.1:82/shopapp/order_confirm.do";
		HTTPUtils.post(this, url, params, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
				ToastUtils.showToast(ConfirmOrderActivity.this, "网络连接错误！");
				disMissDialog();
				
			}
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				
				// A non-JSON body is reported as a network error and the loading dialog is closed.
				if(!JsonUtil.IsJson(response)){
					ToastUtils.showToast(ConfirmOrderActivity.this, "网络连接错误！");
					disMissDialog();
					return;
				}
				
				Confirmorderdata parseJSON = GsonUtils.parseJSON(response, Confirmorderdata.class);
				createData = parseJSON.getData();
				if(createData==null){
					ToastUtils.showToast(ConfirmOrderActivity.this, "订单数据出错请重试！");
					disMissDialog();
					return;
				}
				
			    List<Address> addressList = createData.getAddressList();
			   
			    
			    // The goods subtotal is derived by removing freight: total 58 with freight 8 shows
			    // 50, 8 and 58, and 实付款 starts at 58.
			    double realFreight = createData.getRealFreight();
				totalMoney = createData.getTotalMoney();
			    tv_totalMoney.setText("￥ "+DoubleFormatUtil.doubleformat(totalMoney-realFreight));
			    tv_sendcost.setText("￥ "+DoubleFormatUtil.doubleformat(realFreight));
			    tv_xiaoji.setText("￥ "+DoubleFormatUtil.doubleformat(totalMoney));
			    tv_pnum.setText("共"+createData.getPnum()+"件商品");
			    tv_pmd.setText("提示：请选择您的收货区域，查看更准确的信息(已经合并您的购物车商品) "
				+"全场满"+DoubleFormatUtil.doubleformat(createData.getOrderTotalMoney())+"元包邮");
			    point = createData.getPoint();
			    tv_point.setText("可使用积分："+point);
			    realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney));
			    
			    // Keeps the last bag in list order whose useCondit is at most totalMoney, not the
			    // largest. With conditions 100, 30, 50 and total 60, the 30 bag matches and then
			    // the 50 bag replaces it. Only preselects: deductMoney is untouched until
			    // cb_Redbags is checked.
			    List<Redlist> regBagUserList = createData.getRegBagUserList();
			    if(regBagUserList!=null&&regBagUserList.size()>0){
			    	for(int i=0;i<regBagUserList.size();i++){
			    		Redlist redlist = regBagUserList.get(i);
			    		double useCondit = redlist.getUseCondit();
			    		if(useCondit<=totalMoney){
			    			regBagUser = redlist;
			    		}
			    	}
			    	if(regBagUser!=null){
			    		redBagUuid = regBagUser.getUuid();
			    	}
			    }
			    
			    // Shows only the first address flagged default. If none is flagged, receiveUuid
			    // stays null and submit asks for an address; the button text changes only when the
			    // list is empty.
			    if(addressList.size()>0){
			    	for (int i=0;i<addressList.size();i++) {
				    	Address address = addressList.get(i);
				    	boolean isDefault = address.getIsDefault();
				    	if(isDefault){
				    		setaddress(address);
				    		break;
				    	}
				    }
			    }else{
			    	tv_changeaddre.setText("添加地址");
			    }
			    
			    
			    // Same rule as addresses: the first default invoice fills the labels and billUuid.
			    List<BillBean> billList = createData.getBillList();
			    if(billList.size()>0){
			    	
			    	for (int i = 0; i < billList.size(); i++) {
			    		BillBean billBean = billList.get(i);
			    		boolean isDefault = billBean.getIsDefault();
			    		if(isDefault){
			    			setbill(billBean);
			    			break;
			    		}
			    	}
			    	
			    }else{
			    	tv_changebill.setText("添加发票");
			    }
			    
			    
				 // The adapter reads the cartList field directly, so replacing it and notifying is
				 // enough to redraw the list.
				 cartList = createData.getCartList();
				 cartadapter.notifyDataSetChanged();
				 
				 // Names are appended in sendTimeList order so the spinner listener can look up
				 // sendTime by position.
				 sendTimeList = createData.getSendTimeList();
				 for (int i = 0; i < sendTimeList.size(); i++) {
					 SendTime sendTime = sendTimeList.get(i);
					 spnerlist.add(sendTime.getCodeName());
				}
				 
				 spinneradapter = new ArrayAdapter<String>(ConfirmOrderActivity.this, android.R.layout.simple_spinner_item, spnerlist);
				 spinner1.setAdapter(spinneradapter);
				 spinner1.setSelection(0);
				 balance = createData.getBalance();
				 tv_balance.setText("可使用余额：￥"+DoubleFormatUtil.doubleformat(balance));
				disMissDialog();
			}
			
		});
		
	}
	/**
	 * Stores the address id for submit and shows the mobile number, falling back to the telephone
	 * field when the mobile is null or empty.
	 */
	private void setaddress(Address address) {
		receiveUuid=address.getUuid();
		tv_receiveName.setText("收货人："+address.getReceiveName());
		String mobile=address.getMobile();
		if(mobile==null||"".equals(mobile)){
			tv_phone.setText("电话："+address.getTelephone());
		}else{
			tv_phone.setText("电话："+mobile);
		}
		tv_address.setText("收货地址："+address.getAddress());
		tv_postCode.setText("邮编："+address.getPostCode());
	}
	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		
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
		
		realpay = (TextView) findViewById(R.id.realpay);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		
		et_point=(EditText) findViewById(R.id.et_point);
		et_Lipinka=(EditText) findViewById(R.id.et_Lipinka);
		// Acts only in mode 2. Empty text or a lone "." counts as 0. setText inside this method
		// re-enters it with the new text. Example with balance 30, total 20 and input 50: the text
		// is rewritten to 30.0, then to 20.0, and the innermost call shows -￥20.0 and 实付款 0.00.
		et_Lipinka.addTextChangedListener(new TextWatcher() {
			
			

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				if(pointOrRedBag==2){
					String strbalance = et_Lipinka.getText().toString();
				if(strbalance==null||"".equals(strbalance)||".".equals(strbalance)){
					deductMoney=0;
				}else{
					deductMoney = Double.parseDouble(strbalance);
				}
				if(deductMoney>balance){
					deductMoney = balance ;
					et_Lipinka.setText(balance+"");
				}
				
				if(deductMoney>totalMoney){
					 et_Lipinka.setText(totalMoney+"");
					 return;
				}
				tv_Lipinkaworth.setText("-￥"+deductMoney);
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
				}
			}
		});
		// Acts only in points mode with order data and a nonzero rate. Points needed for the whole
		// order are totalMoney*rate: with rate 100 and total 20, 2500 points are rewritten to 2000
		// and deduct 20, while 500 points deduct 5.0, leaving 15.00.
		et_point.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(pointOrRedBag==0){
				double pointExchangeRate = createData==null ? 0 : createData.getPointExchangeRate();
				if(pointExchangeRate==0){
					
					return;
				}
				getpoint();
					double maxpointneed = totalMoney*pointExchangeRate; 
					if(userPoint>maxpointneed){
						et_point.setText((int)maxpointneed+"");
					}else{
						// userPoint is an int and the rate a double, so the division keeps
						// fractions: 150 points at rate 100 give 1.5.
						deductMoney=userPoint/pointExchangeRate ;
						tv_ponitworth.setText("-￥"+deductMoney);
						realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
					}
					
				
				}
			}
		});
		cb_point = (CheckBox) findViewById(R.id.cb_point);
		cb_Redbags = (CheckBox) findViewById(R.id.cb_Redbags);
		cb_Lipinka = (CheckBox) findViewById(R.id.cb_Lipinka);
		cb_point.setOnCheckedChangeListener(this);
		cb_Redbags.setOnCheckedChangeListener(this);
		cb_Lipinka.setOnCheckedChangeListener(this);
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		mRadio1 = (RadioButton) findViewById(R.id.radio0);
		mRadio2 = (RadioButton) findViewById(R.id.radio1);
		
		// radio0 means no invoice and hides the invoice section; radio1 shows it.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				

				if(arg1==mRadio1.getId()){
                	//不需要发票
					Isneedbill=false;
					linear_bill.setVisibility(View.GONE);
                }else if(arg1==mRadio2.getId()){
                	//需要发票
                	Isneedbill=true;
                	linear_bill.setVisibility(View.VISIBLE);
                }
			}
		});
		
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		cartadapter = new Cartadapter();
		lv_cart.setAdapter(cartadapter);
		
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		// The position indexes sendTimeList, which lines up with spnerlist.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				sendTime = sendTimeList.get(arg2);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_changeaddre:
			intent2addressManage();
			break;
		case R.id.tv_changebill:
			intent2billManage();
			break;
		case R.id.tv_Redbags:
			intent2hasnotused();
			break;
		case R.id.btn_sure:
			submitorder();
			break;

		default:
			break;
		}
		
	}
	/**
	 * All three child screens use request code 1 and get the IsFROMConfirmOrder flag;
	 * onActivityResult tells their answers apart by result code instead.
	 */
	private void intent2hasnotused() {
		Intent intent = new Intent(this, RedbagsActivity.class);
		intent.putExtra("IsFROMConfirmOrder", true);
		startActivityForResult(intent, 1);
		
	}
	private void intent2addressManage() {
		Intent intent = new Intent(this, AddressManageActivity.class);
		intent.putExtra("IsFROMConfirmOrder", true);
		startActivityForResult(intent, 1);
	}
	private void intent2billManage() {
		Intent intent = new Intent(this, BillManageActivity.class);
		intent.putExtra("IsFROMConfirmOrder", true);
		startActivityForResult(intent, 1);
	}
	/**
	 * Result 1 returns an address, 2 an invoice and 4 a red bag. Result 3 means the order is
	 * settled: it is passed up and this screen closes, including when it comes from
	 * PayOrderActivity. Standard codes such as cancel fall through to default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case 1:
			Address address = (Address) data.getSerializableExtra("address");
			setaddress(address);
			break;
		case 2:
			BillBean billBean = (BillBean) data.getSerializableExtra("BillBean");
			setbill(billBean);
			break;
		case 3:
			setResult(3);
			finish();
			break;
		case 4:
			Redlist bean = (Redlist) data.getSerializableExtra("Redlist");
			setredbags(bean);
			break;
		default:
			break;
		}	
	}
	/**
	 * Applies a bag picked in RedbagsActivity only when totalMoney is strictly above its
	 * condition, while preselection accepted equality. The deduction changes only if cb_Redbags is
	 * checked; otherwise just the label updates. A failing bag is cleared and the deduction reset.
	 */
	private void setredbags(Redlist bean) {
		Double useCondit = bean.getUseCondit();
		regBagUser = bean;
			if(totalMoney>useCondit){
				redBagUuid = bean.getUuid();
				tv_useRedbags.setText("-￥"+bean.getRbMoney());
				if(cb_Redbags.isChecked()){
					deductMoney =bean.getRbMoney();
					tv_ponitworth.setText("-￥0");
					userPoint=0;
					if(deductMoney>totalMoney){
						deductMoney = totalMoney;
					}
					tv_useRedbags.setText("-￥"+deductMoney);
					
					realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
				}
				
			}else{
				deductMoney =0;
				regBagUser = null;
				 redBagUuid=null;
				ToastUtils.showToast(getApplicationContext(), "满"+DoubleFormatUtil.doubleformat(useCondit)+"才可以用");
				tv_useRedbags.setText("-￥"+deductMoney);
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
			}
			
		
	}
	/**
	 * Type "0" fills the personal label and "1" the company label; any other type leaves the
	 * labels as they were but still stores the id.
	 */
	private void setbill(BillBean billBean) {
		String billType = billBean.getBillType();
		if("0".equals(billType)){
			tv_billtype.setText("个人发票");
			tv_billName.setText(""+billBean.getBillName());
		}
		if("1".equals(billType)){
			tv_billtype.setText("公司发票");
			tv_billName.setText("开票单位:"+billBean.getBillName());
		}
		
		billUuid = billBean.getUuid();
	}
	
	/**
	 * getpoint runs first so userPoint matches the current et_point text. Checks run in order:
	 * address, non-null and non-empty cart, then token.
	 */
	private void submitorder() {
		getpoint();
		String token=SingleToken.getToken();
		if(receiveUuid==null||"".equals(receiveUuid)){
			ToastUtils.showToast(getApplicationContext(), "请添加地址");
			return;
		}
		if(cartList==null){
			ToastUtils.showToast(getApplicationContext(), "无商品，可能是网络问题，请返回重试！");
			return;
		}
		if(cartList.size()==0){
			ToastUtils.showToast(getApplicationContext(), "无商品，可能是网络问题，请返回重试！");
			return;
		}
		if(token==null||"".equals(token)){
			
			return;
		}
		Map<String,String> params = new HashMap<String, String>();
		String stamp=TimeUtil.timeStamp();
		params.put("token",DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp",stamp);
		params.put("encyStr",DesUtil.encrypt(token+stamp, SingleDESkey.getDESkey()));
		params.put("receiveUuid",receiveUuid+"");
		params.put("payWay",payWay+"");   //支付方式
		// Delivery time comes from the spinner selection, as the existing comment notes from the
		// confirm response.
		params.put("sendUserTime",sendTime.getCodeValue()+"");  //上楼超时类型(需要从订单确认接口取)
		if(Isneedbill){
			params.put("billUuid",billUuid+"");   
		}else{
			params.put("billUuid","");
		}
		// Red bag mode adds redBagUuid and points mode adds userPoint; mode 2 sends only
		// deductMoney for its amount.
		params.put("pointOrRedBag",pointOrRedBag+"");   //使用积分还是红包
		if(pointOrRedBag==1){
			params.put("redBagUuid",redBagUuid+"");
		}
		if(pointOrRedBag==0){
			params.put("userPoint",userPoint+"");
		}
		params.put("deductMoney",deductMoney+"");    //抵用现金
		params.put("userLeaveWord","1");  //订单备注
		params.put("areaNo",Singlecity.getAreaNo());
		String url = "http://203.0.113.1:82/shopapp/order_save.do";
		
		
		
		HTTPUtils.post(this, url, params, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				
			}
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				
				if(!JsonUtil.IsJson(response)){
					ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
					return;
				}
				
					CreateOrderData parseJSON = GsonUtils.parseJSON(response, CreateOrderData.class);
					String msg = parseJSON.getMsg();
					boolean success = parseJSON.getSuccess();
					if(msg!=null){
						ToastUtils.showToast(getApplicationContext(), msg+"");
					}
					String resp = parseJSON.getResp();
					// A resp of "99" closes the screen with result 3 instead of opening payment;
					// otherwise a success flag leads to PayOrderActivity. Any non-null msg is
					// toasted first.
					if("99".equals(resp)){
						ToastUtils.showToast(getApplicationContext(), "付款成功！");
						setResult(3);
						finish();
					}else if(success){
						CommonOrderBean commonOrderBean = parseJSON.getData();
						intent2pay(commonOrderBean);
					}
					
				
				
			}
			
		});
		
	}
	/**
	 * An order whose real payment is 0 does not open the payment screen.
	 */
	private void intent2pay(CommonOrderBean commonOrderBean) {
		if(commonOrderBean.getRealPay()==0){
			return;
		}
		Intent intent = new Intent(this, PayOrderActivity.class);
		intent.putExtra("CommonOrderBean", commonOrderBean);
		startActivityForResult(intent, 0);
		
	}
	/**
	 * Empty text gives 0. Text that fails to parse becomes Integer.MAX_VALUE, which always exceeds
	 * point, so the field is rewritten to point. userPoint itself changes only when the et_point
	 * watcher, in points mode with a nonzero rate, parses the rewritten text again.
	 */
	private void getpoint() {
		String strpoint = et_point.getText().toString();
		if(strpoint==null||"".equals(strpoint)){
			userPoint=0;
		}else{
			try {
				userPoint = Integer.parseInt(strpoint);
			} catch (NumberFormatException e) {// 位数太多，超出积分
				userPoint = Integer.MAX_VALUE;
			}
			if(userPoint>point){
				 et_point.setText(point+"");
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Unchecking the other boxes fires this method for each box that was checked. Unchecking
		// cb_Redbags runs its else branch, which also drops regBagUser, so the bag has to be
		// chosen again later.
		switch (v.getId()) {
		case R.id.cb_point:
			double pointExchangeRate = createData==null ? 0 : createData.getPointExchangeRate();
			if(isChecked){
				cb_Redbags.setChecked(false);
				cb_Lipinka.setChecked(false);
				redBagUuid=null;
					// With no order data or a zero rate, points cannot be converted: the deduction
					// is zeroed and the method returns before pointOrRedBag is set.
					if(pointExchangeRate==0){
						et_point.setText("0");
						deductMoney=0;
						realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
						return;
					}
					
					pointOrRedBag=0;
					getpoint();
					tv_useRedbags.setText("-￥"+0);
					// Example: 500 points at rate 100 deduct 5.0.
					deductMoney=userPoint /pointExchangeRate;
					realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
				
				
			}else {
				// Setting the text to "0" fires the et_point watcher before the deduction below is
				// computed.
				et_point.setText("0");
				deductMoney=pointExchangeRate==0 ? 0 : userPoint /pointExchangeRate ;
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
			}
			break;
		case R.id.cb_Redbags:
			if(isChecked){
				cb_point.setChecked(false);
				cb_Lipinka.setChecked(false);
				// The deduction is the bag's amount capped at the total: a 30 bag on a 20 order
				// deducts 20 and pays 0.00.
				if(regBagUser!=null){
					deductMoney = regBagUser.getRbMoney();
				}else{
					deductMoney =0;
				}
				tv_ponitworth.setText("-￥0");
				userPoint=0;
				if(deductMoney>totalMoney){
					deductMoney = totalMoney;
				}
				tv_useRedbags.setText("-￥"+deductMoney);
				
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
				pointOrRedBag=1;
			}else{
				deductMoney =0;
				regBagUser = null;
				 redBagUuid=null;
				 tv_useRedbags.setText("-￥"+0);
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
			}
			
			break;
		case R.id.cb_Lipinka:
			// The deduction starts at 0 on checking; text already in et_Lipinka counts only after
			// it is edited again.
			if(isChecked){
				cb_Redbags.setChecked(false);
				cb_point.setChecked(false);
				redBagUuid=null;
				pointOrRedBag=2;
				deductMoney=0;
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
			}else{
				deductMoney=0;
				redBagUuid=null;
				realpay.setText("实付款:￥"+DoubleFormatUtil.doubleformat(totalMoney-deductMoney));
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Reads the outer cartList on every call, so getCount is 0 until the response arrives.
	 */
	class Cartadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cartList==null?0:cartList.size();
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
			// Row views are reused, with their child views cached in the tag, so findViewById runs
			// only when a row is first inflated.
			Viewholder viewholder;
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.confirm_order_listivew_item,null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				viewholder = new Viewholder(tv_productName,tv_price,tv_pnum,iv_goods);
				convertView.setTag(viewholder);
			}else {
				viewholder = (Viewholder) convertView.getTag();
			}
			CartList cart = cartList.get(position);
			viewholder.tv_productName.setText(cart.getPname()+"");
			viewholder.tv_price.setText("￥"+cart.getPrice());
			viewholder.tv_pnum.setText("购买数量："+cart.getPnum());
			UILUtils.displayImage(cart.getPic(), viewholder.iv_goods);
			return convertView;
		}
		class Viewholder {
			TextView tv_productName, tv_price,tv_pnum;
			ImageView iv_goods;
			private Viewholder(TextView tv_productName, TextView tv_price,TextView tv_pnum,
					ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.iv_goods = iv_goods;
			}
		}
		
	}
	
	
}
