/*
 * Shows one order's details from the server and offers only the actions its status allows.
 * onCreate reads the order number from the launching intent, binds views in initview, then calls
 * getorderdata, whose response callback fills the address, money, invoice, delivery and refund
 * fields and picks the visible buttons from orderStatus. The parsed data field is shared state
 * that the pay and return handlers read later. Button taps either start the payment screen, open a
 * confirmation dialog that sends an operation code through del_order, or open a product picker
 * that calls refund_order. A successful change closes this screen with result code 3.
 */
package com.hzy.wjh.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.TuihuoAdapter;
import com.hzy.wjh.bean.BillBean;
import com.hzy.wjh.bean.CommonOrderBean;
import com.hzy.wjh.bean.Data;
import com.hzy.wjh.bean.Orderdetail;
import com.hzy.wjh.bean.Pbean;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Products;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.DoubleFormatUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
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
 * Each instance shows one order. Its fields are the views bound once in initview plus the order
 * state copied from the last server response.
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Order number read from the "orderNo" extra; it is sent with every request and shown in the
	 * dialog texts.
	 */
	private String orderNo;
	private TextView tv_receiveName;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_postCode;
	private ListView lv_cart;
	/**
	 * Products of the loaded order. It stays null until a response arrives, and the adapter's
	 * getCount treats null as an empty list.
	 */
	private List<Products> cartList;
	private Cartadapter cartadapter;
	/**
	 * Set from each parsed view_order response, before its success flag is checked; the pay button
	 * and ReturnOperate read it later.
	 */
	private Data data;
	private Button btn_sure;
	private TextView tv_totalMoney;
	private TextView tv_sendcost;
	private TextView tv_pnum;
	private View linear_bill;
	private View di_bill;
	private TextView tv_billtype;
	private TextView tv_billName;
	private TextView tv_fapaioxinxi;
	private TextView tv_sendtime;
	private TextView realpay;
	/**
	 * Status code from the server: -1 and the codes 0–11, 41, 50, 51 and 80 each select a label
	 * and a button set in getorderdata. onClick compares it with 4 to pick the code that
	 * btn_delete2 sends.
	 */
	private Integer orderStatus;
	private TextView tv_OrderState;
	private TextView tv_userLeaveWord;
	private TextView tv_Ordertime;
	private TextView tv_orderNO;
	private TextView tv_Redbags;
	private TextView cb_Redbags;
	private View linear_time;
	private TextView tv_countTime;
	private View linear_sendNo;
	private TextView tv_sendNo;
	private TextView tv_sendcom;
	private Button btn_delete;
	private Button btn_delete2;
	private Button btn_shouhuo;
	/**
	 * 0 shows points used, 1 shows a red packet amount, and any other value hides the deduction
	 * row.
	 */
	private int pointOrRedBag;
	private Button btn_tuihuo;
	private View linear_sendcom;
	private TextView tv_reGoodsAddress;
	private TextView tv_reGoodsContact;
	private TextView tv_reGoodsLogic;
	private TextView tv_reGoodsReceiver;
	private TextView tv_reGoodssendGoodsNo;
	private TextView tv_usebalance;
	private TextView tv_balance;
	private View linear_balance;
	private TextView tv_refundMoney;
	private TextView tv_xiaoji;
	private TextView tv_youhui;
	boolean Isneedbill;
	/**
	 * Goods total from the response; the postage is added to it to get the subtotal.
	 */
	private double totalMoney;
	private TextView tv_waitpayhint;
	private View linear_pointOrRed;
	/**
	 * Bottom bar of action buttons, hidden for the statuses that offer no further action.
	 */
	private View wjh_order_detail_bottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		
		// The layout must exist before initview looks up views, and initview must run before
		// getorderdata, because the response callback writes into those views and the list
		// adapter.
		setContentView(R.layout.activity_order_detail);
		// The spinner is dismissed in the response and error callbacks of getorderdata.
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		initview();
		getorderdata();
		
	}
	/**
	 * Posts the order number with the session token to the order view endpoint and renders the
	 * reply. A null or empty token sends nothing.
	 */
	private void getorderdata() {
		
		final String token = SingleToken.getToken();
		if(null!=token && !"".equals(token)){
			Map<String, String> params = new HashMap<String, String>();
			String stamp = TimeUtil.timeStamp();
			
			// The token goes out DES-encrypted with the shared key. encyStr encrypts the token
			// followed by the same stamp sent in clear, so both must come from one timeStamp call.
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			params.put("orderNo", orderNo+"");
			params.put("encyStr", DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			String url = "http://203.0.113.10:82/shopapp/view_order.do";
			HTTPUtils.post(OrderDetailActivity.this, url, params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					
					System.out.println(response);
					// A body that is not JSON is reported as a network error, and the loading
					// dialog is closed.
					boolean IsJson = JsonUtil.IsJson(response);
					if(!IsJson){
						ToastUtils.showToast(OrderDetailActivity.this, "网络连接错误！");
						disMissDialog();
						return;
					}
					Orderdetail orderdetail = GsonUtils.parseJSON(response, Orderdetail.class);
					// data is stored before success is checked, so a failed reply still replaces
					// it.
					data = orderdetail.getData();
					boolean success = orderdetail.getSuccess();
					if(!success){
						ToastUtils.showToast(getApplicationContext(), orderdetail.getMsg());
						disMissDialog();
						return;
					}
					// setaddress reads the data field, so it must run after the assignment above.
					setaddress();
					
					String userLeaveWord = data.getUserLeaveWord();
					// An empty leave word hides its line; otherwise the localized prefix is put
					// before the text.
					if(userLeaveWord.isEmpty()){
						tv_userLeaveWord.setVisibility(View.GONE);
					}else{
						tv_userLeaveWord.setText(getResources().getString(R.string.Buy_leave_word)+userLeaveWord);
					}
					tv_Ordertime.setText("下单时间："+data.getCreateTime());
					tv_orderNO.setText("订单编号："+data.getOrderNo());
					cartList = data.getProducts();
					// The adapter reads cartList directly, so replacing the field and notifying it
					// is enough to redraw the list.
					cartadapter.notifyDataSetChanged();
					totalMoney = data.getTotalMoney();
					Double youhui = data.getYouhui();	//优惠的钱
					tv_totalMoney.setText("￥ "+DoubleFormatUtil.doubleformat(totalMoney));
					tv_sendcost.setText("￥ "+DoubleFormatUtil.doubleformat(data.getPostFee()));
					// Example: a goods total of 100.00, postage of 10.00 and a discount of 5.00
					// give a subtotal of 105.00. With no discount, the discount row and its
					// divider are hidden and the subtotal is 110.00.
					if(youhui>0.0){
						tv_xiaoji.setText("￥ "+DoubleFormatUtil.doubleformat(totalMoney+data.getPostFee()-youhui));
						tv_youhui.setText("￥ "+DoubleFormatUtil.doubleformat(youhui));
					}else{
						findViewById(R.id.linear_youhui).setVisibility(View.GONE);
						findViewById(R.id.div_youhui).setVisibility(View.GONE);
						tv_xiaoji.setText("￥ "+DoubleFormatUtil.doubleformat(totalMoney+data.getPostFee()));
					}
					tv_pnum.setText("共购"+data.getProductNum()+"件商品");
					BillBean billBean = data.getUserBillBean();
					// A null invoice bean hides the invoice row, its divider and its heading.
					if(billBean!=null){
						setbill(billBean);
					}else{
						linear_bill.setVisibility(View.GONE);
						di_bill.setVisibility(View.GONE);
						tv_fapaioxinxi.setVisibility(View.GONE);
					}
					String sendUserTime1 = data.getSendUserTime1();
					String reGoodsAddress = data.getReGoodsAddress();
					String reGoodsContact = data.getReGoodsContact();
					String reGoodsLogic = data.getReGoodsLogic();
					String reGoodsReceiver = data.getReGoodsReceiver();
					Double refundMoney=data.getRefundMoney();
					Double reGoodsMoney = data.getReGoodsMoney();
					String reGoodssendGoodsNo = data.getReGoodssendGoodsNo();
					
					// Each delivery-time and return field is written only when the server sent it.
					// Whether those views are visible is decided later by the status switch.
					if(sendUserTime1!=null){
						tv_sendtime.setText(sendUserTime1+"");
					}
					if(reGoodsAddress!=null){
						tv_reGoodsAddress.setText("退货地址："+reGoodsAddress);
					}
					if(reGoodsContact!=null){
						tv_reGoodsContact.setText("退货联系方式："+reGoodsContact);
					}
					if(reGoodsLogic!=null){
						tv_reGoodsLogic.setText("退货物流名："+reGoodsLogic);
					}
					if(reGoodsReceiver!=null){
						tv_reGoodsReceiver.setText("退货接收人："+reGoodsReceiver);
					}
					// The check is >= 0, so a return amount of zero is still written.
					if(reGoodsMoney!=null && reGoodsMoney>=0.0){
						tv_refundMoney.setText("退货金额：￥"+reGoodsMoney);
					}
					if(reGoodssendGoodsNo!=null){
						tv_reGoodssendGoodsNo.setText("退货单号："+reGoodssendGoodsNo);
					}
					pointOrRedBag = data.getPointOrRedBag();
					// The points case prints the raw deduction amount, while the red packet case
					// formats it through DoubleFormatUtil.
					switch (pointOrRedBag) {
					case 0:
						cb_Redbags.setText("使用积分："+data.getUserPoint());
						tv_Redbags.setText("抵扣￥："+data.getPredeductMoney());
						break;
					case 1:
						cb_Redbags.setText("使用红包："+DoubleFormatUtil.doubleformat(data.getPredeductMoney()));
						tv_Redbags.setText("抵扣：￥"+DoubleFormatUtil.doubleformat(data.getPredeductMoney()));
						break;
					default:
						linear_pointOrRed.setVisibility(View.GONE);
						break;
					}
					
					Double deductMoney = data.getDeductMoney();
					// The balance row appears only for a non-null, non-zero deduction.
					if(deductMoney!=null && deductMoney!=0.0){
						linear_balance.setVisibility(View.VISIBLE);
						tv_usebalance.setText("使用余额￥："+DoubleFormatUtil.doubleformat(deductMoney));
						tv_balance.setText("抵扣￥："+DoubleFormatUtil.doubleformat(deductMoney));
					}else{
						linear_balance.setVisibility(View.GONE);
					}
						orderStatus = data.getOrderStatus();
					// For status -1 the amount is labelled as due, and the hint gives the
					// retention time as the cancel-day setting times 24. For example, 2 days gives
					// 48 hours.
					if(orderStatus==-1){
						realpay.setText("应付款:￥"+data.getRealPay());
						tv_waitpayhint.setVisibility(View.VISIBLE);
						tv_waitpayhint.setText("未付款订单只保存"+AccessTokenUtil.readCacelday(getApplicationContext())*24+"小时，请尽快付款!到期会被清除。");
					}else{
						realpay.setText("实付款:￥"+data.getRealPay());
						tv_waitpayhint.setVisibility(View.GONE);
					}
					// Status 1 and above shows the courier rows. A missing tracking number or
					// logistics id becomes an empty string, so "null" is never printed.
					if(orderStatus>=1){
						linear_sendcom.setVisibility(View.VISIBLE);
						String send_no;
						if(data.getSendGoodsNo()!=null){
							send_no = data.getSendGoodsNo();
						}else{
							send_no="";
						}
						String send_com;
						if(data.getLogisticUuid()!=null){
							send_com=data.getLogisticUuid();
						}else{
							send_com="";
						}
						linear_sendNo.setVisibility(View.VISIBLE);
						tv_sendNo.setText(send_no+"");
						tv_sendcom.setText(send_com+"");
					}else{
						linear_sendcom.setVisibility(View.GONE);
						linear_sendNo.setVisibility(View.GONE);
					}
					
					
					String str = "订单状态:";
					// Each case sets the status label and turns on only the buttons or return
					// fields that status uses. The default case sets no label at all.
					switch (orderStatus) {
					case -1:
						String payStatus = data.getPayStatus();
						// A payStatus of "0" shows the countdown row and the pay and cancel
						// buttons, then starts the countdown from the creation time. Any other
						// value only shows the paid label.
						if("0".equals(payStatus)){
							linear_time.setVisibility(View.VISIBLE);
							tv_OrderState.setText(str+"未支付");
							btn_sure.setVisibility(View.VISIBLE);
							btn_delete.setVisibility(View.VISIBLE);
							counttime(data.getCreateTime());
						}else{
							tv_OrderState.setText(str+"已付款 ");
						}
						break;
					case 0:
						tv_OrderState.setText(str+"未发货");
						// In status 0, onClick makes btn_delete2 send refund request code 41.
						btn_delete2.setVisibility(View.VISIBLE);
						break;
					case 1:
						tv_OrderState.setText(str+"已发货");
						btn_shouhuo.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_OrderState.setText(str+"已收货完成");
						btn_tuihuo.setVisibility(View.VISIBLE);
						break;
					case 3:
						tv_OrderState.setText(str+"已取消");
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 4:
						tv_OrderState.setText(str+"退款申请");
						// In status 4 the same button is relabelled, and onClick sends code 422
						// instead.
						btn_delete2.setVisibility(View.VISIBLE);
						btn_delete2.setText("取消退款");
						break;
					case 5:
						tv_OrderState.setText(str+"同意退款");
						tv_refundMoney.setVisibility(View.VISIBLE);
						// The refund amount is written only when present and non-negative;
						// otherwise the view keeps its earlier text.
						if(refundMoney!=null && refundMoney>=0.0){
							tv_refundMoney.setText("退款金额：￥"+refundMoney);
						}
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 6:
						tv_OrderState.setText(str+"已收到货物等待退款");
						tv_reGoodsAddress.setVisibility(View.VISIBLE);
						tv_reGoodsContact.setVisibility(View.VISIBLE);
						tv_reGoodsLogic.setVisibility(View.VISIBLE);
						tv_reGoodsReceiver.setVisibility(View.VISIBLE);
						tv_reGoodssendGoodsNo.setVisibility(View.VISIBLE);
						tv_refundMoney.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 7:
						tv_OrderState.setText(str+"退款成功");
						wjh_order_detail_bottom.setVisibility(View.GONE);
						if(refundMoney!=null && refundMoney>=0.0){
							tv_refundMoney.setText("退款金额：￥"+refundMoney);
						}
						tv_refundMoney.setVisibility(View.VISIBLE);
						break;
					case 8:
						tv_OrderState.setText(str+"退款申请退回");
						tv_refundMoney.setVisibility(View.VISIBLE);
						if(refundMoney!=null && refundMoney>=0.0){
							tv_refundMoney.setText("退款金额：￥"+refundMoney);
						}
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 9:
						tv_OrderState.setText(str+"已评价");
						btn_tuihuo.setVisibility(View.VISIBLE);
						break;
					case 10:
						tv_OrderState.setText(str+"退款关闭");
						tv_refundMoney.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 11:
						tv_OrderState.setText(str+"未退款关闭");
						tv_refundMoney.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 41:
						tv_OrderState.setText(str+"退货申请");
						tv_refundMoney.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 50:
						tv_OrderState.setText(str+"退货中");
						tv_refundMoney.setVisibility(View.VISIBLE);
						tv_reGoodsAddress.setVisibility(View.VISIBLE);
						tv_reGoodsContact.setVisibility(View.VISIBLE);
						tv_reGoodsReceiver.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 51:
						tv_OrderState.setText(str+"已输入退货快递单号");
						tv_refundMoney.setVisibility(View.VISIBLE);
						tv_reGoodsAddress.setVisibility(View.VISIBLE);
						tv_reGoodsContact.setVisibility(View.VISIBLE);
						tv_reGoodsLogic.setVisibility(View.VISIBLE);
						tv_reGoodsReceiver.setVisibility(View.VISIBLE);
						tv_reGoodssendGoodsNo.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					case 80:
						tv_OrderState.setText(str+"退货申请退回");
						tv_refundMoney.setVisibility(View.VISIBLE);
						wjh_order_detail_bottom.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					// Dismissed only after every field and button has been set.
					disMissDialog();
				}
				
				// Volley failures show the same toast as a non-JSON body and close the spinner.
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToast(OrderDetailActivity.this, "网络连接错误！");
					disMissDialog();
				}

				
			});
		}
	}
	/**
	 * 计时
	 * @param createTime
	 */
	private void counttime(final String createTime) {
		
		// The runnable reposts itself every 1000 ms on the view's handler, so the remaining time
		// refreshes each second. The 0 delay makes the first update immediate.
		tv_countTime.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// Remaining time comes from the creation time, the current time and the cancel-day
				// setting read from AccessTokenUtil.
				String dcString = TimeUtil.OrderDownCount(createTime,TimeUtil.GetNowTime(),AccessTokenUtil.readCacelday(getApplicationContext()));
				tv_countTime.setText(dcString);
				tv_countTime.postDelayed(this,1000);
			}
		}, 0);
		
	}
	/**
	 * The mobile number is preferred. A null or empty mobile falls back to the telephone field.
	 */
	private void setaddress() {
		tv_receiveName.setText("收货人："+data.getReceiveName());
		String phone = data.getMobile();
		if(phone == null || "".equals(phone)){
			tv_phone.setText("电话："+data.getTelephone());
		}else{
			tv_phone.setText("电话："+phone);
		}
		
		// Null area names become empty strings. The three names and the street address are then
		// joined with no separators.
		String adareaName1;
		if(data.getAdareaName1()!=null){
			adareaName1=data.getAdareaName1();
		}else{
			adareaName1="";
		}
		String adareaName2;
		if(data.getAdareaName2()!=null){
			adareaName2=data.getAdareaName2();
		}else{
			adareaName2="";
		}
		String adareaName3;
		if(data.getAdareaName()!=null){
			adareaName3=data.getAdareaName();
		}else{
			adareaName3="";
		}
		tv_address.setText("收货地址："+adareaName1+adareaName2+adareaName3+data.getAddress());
		tv_postCode.setText("邮编："+data.getPostCode());
	}
	private void initview() {
		
			// Every action button gets this activity as its listener. Which buttons are visible is
			// set later from the order status.
			findViewById(R.id.iv_back).setOnClickListener(this);
			btn_sure = (Button) findViewById(R.id.btn_sure);
			btn_sure.setOnClickListener(this);
			btn_shouhuo = (Button) findViewById(R.id.btn_shouhuo);
			btn_shouhuo.setOnClickListener(this);
			btn_tuihuo = (Button) findViewById(R.id.btn_tuihuo);
			btn_tuihuo.setOnClickListener(this);
			btn_delete = (Button) findViewById(R.id.btn_delete);
			btn_delete.setOnClickListener(this);
			btn_delete2 = (Button) findViewById(R.id.btn_delete2);
			btn_delete2.setOnClickListener(this);
			findViewById(R.id.tv_changebill).setOnClickListener(this);
			findViewById(R.id.tv_changeaddre).setOnClickListener(this);
			
			
			linear_bill = findViewById(R.id.linear_bill);
			di_bill = findViewById(R.id.di_bill);
			tv_receiveName = (TextView) findViewById(R.id.tv_receiveName);
			tv_phone = (TextView) findViewById(R.id.tv_phone);
			tv_address = (TextView) findViewById(R.id.tv_address);
			tv_postCode = (TextView) findViewById(R.id.tv_postCode);
			tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
			tv_sendcost = (TextView) findViewById(R.id.tv_sendcost);
			tv_xiaoji = (TextView) findViewById(R.id.tv_xiaoji);
			tv_pnum = (TextView) findViewById(R.id.tv_pnum);
			tv_Redbags = (TextView) findViewById(R.id.tv_Redbags);
			tv_billName = (TextView) findViewById(R.id.tv_billname);
			tv_billtype = (TextView) findViewById(R.id.tv_billtype);
			tv_fapaioxinxi = (TextView) findViewById(R.id.tv_fapaioxinxi);
			tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
			realpay = (TextView) findViewById(R.id.realpay);
			cb_Redbags = (TextView) findViewById(R.id.cb_Redbags);
			tv_OrderState = (TextView) findViewById(R.id.tv_OrderState);
			tv_orderNO = (TextView) findViewById(R.id.tv_orderNO);
			tv_Ordertime = (TextView) findViewById(R.id.tv_Ordertime);
			tv_userLeaveWord = (TextView) findViewById(R.id.tv_userLeaveWord);
			tv_waitpayhint = (TextView) findViewById(R.id.tv_waitpayhint);
			tv_sendcom = (TextView) findViewById(R.id.tv_sendcom);
			tv_sendNo = (TextView) findViewById(R.id.tv_sendNo);
			tv_countTime = (TextView) findViewById(R.id.tv_countTime);
			tv_reGoodsAddress = (TextView) findViewById(R.id.tv_reGoodsAddress);
			tv_reGoodsContact = (TextView) findViewById(R.id.tv_reGoodsContact);
			tv_reGoodsReceiver = (TextView) findViewById(R.id.tv_reGoodsReceiver);
			tv_reGoodssendGoodsNo = (TextView) findViewById(R.id.tv_reGoodssendGoodsNo);
			tv_reGoodsLogic = (TextView) findViewById(R.id.tv_reGoodsLogic);
			
			tv_usebalance = (TextView) findViewById(R.id.tv_usebalance);
			tv_balance = (TextView) findViewById(R.id.tv_balance);
			tv_refundMoney = (TextView) findViewById(R.id.tv_refundMoney);
			tv_youhui = (TextView) findViewById(R.id.tv_youhui);
			
			linear_sendNo = findViewById(R.id.linear_sendNo);
			linear_sendcom= findViewById(R.id.linear_sendcom);
			linear_time = findViewById(R.id.linear_time);
			
			linear_pointOrRed = findViewById(R.id.linear_pointOrRed);
			linear_balance = findViewById(R.id.linear_balance);
			wjh_order_detail_bottom = findViewById(R.id.wjh_order_detail_bottom);
			
		
		// The adapter is attached with no data; getCount returns 0 until the response sets
		// cartList.
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		cartadapter = new Cartadapter();
		lv_cart.setAdapter(cartadapter);
	}
	/**
	 * Renders rows by reading the outer cartList field directly, so anyone who replaces that field
	 * must call notifyDataSetChanged. getItem and getItemId return fixed placeholders.
	 */
	class Cartadapter extends BaseAdapter{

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
			Viewholder viewholder ;
			// A newly inflated row caches its views in a Viewholder stored as the tag; a recycled
			// row reuses that holder.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.order_detail_listivew_item, null);
				TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
				TextView tv_repnum = (TextView) convertView.findViewById(R.id.tv_repnum);
				ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				viewholder = new Viewholder(tv_productName, tv_price, tv_pnum, tv_repnum, iv_goods);
				convertView.setTag(viewholder);
			}else{
				viewholder = (Viewholder) convertView.getTag();
			}
			Products products = cartList.get(position);
			Pbean pbean = products.getPbean();
			viewholder.tv_productName.setText(pbean.getProductName()+"");
			viewholder.tv_price.setText("￥"+pbean.getSailPrice());
			viewholder.tv_pnum.setText("购买数量："+products.getPnum());
			
			
			// reGoods 0 hides the returned-quantity line and 1 shows it with repnum. Any other
			// value leaves whatever visibility the recycled row already had.
			Integer reGoods = products.getReGoods();
			if(reGoods==0){
				viewholder.tv_repnum.setVisibility(View.GONE);
			}
			if(reGoods==1){
				Integer repnum = products.getRepnum();
				viewholder.tv_repnum.setVisibility(View.VISIBLE);
				viewholder.tv_repnum.setText("退货数量："+repnum);
			}
			
			UILUtils.displayImage(products.getProductImg(),viewholder.iv_goods);
			// Tapping a row opens the product page, passing a Plist built from this order line's
			// fields with null in the fifth slot.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Products products = cartList.get(position);
					Intent intent = new Intent(OrderDetailActivity.this, DetailActivity.class);
					Plist plist = new Plist(products.getProductUuid(), products.getCreateTime(), products.getSeqNo(), products.getProductName(), null, products.getPrice(), products.getMarketPrice(), products.getProductImg());
					intent.putExtra("plist", plist);
					startActivity(intent);
				}
			});
			return convertView;
		}
		class Viewholder{
			TextView tv_productName;
			TextView tv_price;
			TextView tv_pnum;
			TextView tv_repnum;
			ImageView iv_goods;
			public Viewholder(TextView tv_productName, TextView tv_price,
					TextView tv_pnum, TextView tv_repnum, ImageView iv_goods) {
				this.tv_productName = tv_productName;
				this.tv_price = tv_price;
				this.tv_pnum = tv_pnum;
				this.tv_repnum = tv_repnum;
				this.iv_goods = iv_goods;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure://付款
		{
			// Pays using the order number and real-pay amount from the loaded data.
			CommonOrderBean commonOrderBean = new CommonOrderBean(data.getOrderNo(), data.getRealPay());
			intent2pay(commonOrderBean);
			
		}
			break;
		case R.id.iv_back:
			// Back returns result 0, unlike the result 3 set after a successful change.
			setResult(0);
			finish();
			break;
		case R.id.btn_shouhuo//确认收货
				:ConfirmOrderOperate("2");
			break;
		case R.id.btn_tuihuo:
			ReturnOperate();
			break;
		case R.id.btn_delete:
			ConfirmOrderOperate("0");
			break;
		case R.id.btn_delete2:
			// Status 4 is a pending refund request, so the button sends cancel code 422; every
			// other status sends refund request code 41.
			if(4==orderStatus){
				ConfirmOrderOperate("422");
			}else{
				ConfirmOrderOperate("41");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Started with request code 0. onActivityResult passes a result of 3 back up to this screen's
	 * caller.
	 */
	private void intent2pay(CommonOrderBean commonOrderBean) {
		Intent intent = new Intent(this, PayOrderActivity.class);
		intent.putExtra("CommonOrderBean", commonOrderBean);
		startActivityForResult(intent, 0);
	}

	/**
	 * 修改订单状态
	 * @param otype 操作类型
	 */
	private void del_order(final String otype) {
		// Posts the operation code with the signed order number to the modify endpoint. Only a
		// null token skips the request, so an empty token is still sent.
		String token = SingleToken.getToken();
		if(null!=token){
			Map<String, String> params = new HashMap<String, String>();
			String stamp = TimeUtil.timeStamp();
			
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			params.put("encyStr", DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			params.put("orderNo", orderNo+"");
			params.put("otype", otype+"");
			String url = "http://203.0.113.10:82/shopapp/mod_order.do";
			HTTPUtils.post(OrderDetailActivity.this, url, params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						// The reply's msg is shown as a toast, and on success the screen closes
						// with result 3. A body without msg or success throws JSONException, which
						// is only printed, and the screen stays open.
						JSONObject jo = new JSONObject(response);
						String msg = jo.getString("msg");
						boolean success = jo.getBoolean("success");
						if(msg!=null){
							ToastUtils.showToast(getApplicationContext(), msg+"");
						}
						if(success){
							setResult(3);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Network failures give no feedback here.
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}

				
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 3 from the payment screen is passed on and this screen closes. Any other result
		// leaves it open.
		if(resultCode==3){
			setResult(3);
			finish();
		}
	}
	private void setbill(BillBean billBean) {
		// billType "0" and "1" choose the personal or company label; other values keep the
		// layout's text. The bill name is written in every case.
		String billType = billBean.getBillType();
		if("0".equals(billType)){
			tv_billtype.setText("个人发票");
		}
		if("1".equals(billType)){
			tv_billtype.setText("公司发票");
		}
		tv_billName.setText(billBean.getBillName()+"");
		
	}
	/**
	 * Starts from the return-request wording, and each known code overrides the title and message.
	 * The code is sent only when the confirm button is tapped.
	 */
	private void ConfirmOrderOperate(final String otype){
		final Dialog dialog = new Dialog(OrderDetailActivity.this);
		dialog.setContentView(R.layout.custom_dialog);
		String content = "亲，真的要退掉订单号为:"+this.orderNo+"的商品吗?";
		String title = "申请退货";
		if("2".equals(otype)){
			title = "确认收货";
			content = "订单号为:"+this.orderNo+"的商品是否真的收到了？";
		}
		if("42".equals(otype)){
			title = "申请退货";
			content = "亲，真的要退掉订单号为:"+this.orderNo+"的商品吗?";
		}
		
		if("422".equals(otype)){
			title = "取消申请退款";
			content = "亲，真的要取消订单号为:"+this.orderNo+"的退款申请吗?";
		}
		if("0".equals(otype)){
			title = "取消订单";
			content = "亲，真的要取消订单号为:"+this.orderNo+"的商品吗?";
		}
		if("41".equals(otype)){
			title = "申请退款";
			content = "亲，是否为订单号:"+this.orderNo+"的商品申请退款吗?";
		}
		dialog.setTitle(title);
		TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText(content);
		dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes right away, before the server replies; the reply's toast and
				// finish come later from del_order.
				del_order(otype);
				dialog.dismiss();
			}
		});
		
		dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	/**
	 * Kept as a field so the confirm listener can read the selections made in the dialog.
	 */
	private TuihuoAdapter adapter2;
	/**
	 * Lists the loaded order's products for selection. This needs data to be set, which holds
	 * because the return button is shown only by the response callback.
	 */
	private void ReturnOperate(){
		final Dialog dialog = new Dialog(OrderDetailActivity.this);
		dialog.setContentView(R.layout.custom_dialog2);
		dialog.setTitle("申请退货");
		TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
		tv_Ordercontent.setText("请选择订单:"+this.orderNo+"的退货商品");
		
		ListView lv_tuihuo = (ListView) dialog.findViewById(R.id.lv_tuihuo);
		adapter2 = new TuihuoAdapter(this, data.getProducts());
		lv_tuihuo.setAdapter(adapter2);
		
		dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String puuids = adapter2.getpuuids();
				// An empty or null id string keeps the dialog open and shows a toast. Otherwise
				// the return is sent and the dialog closes.
				if(puuids!=null && !"".equals(puuids)){
					refund_order(puuids);
					dialog.dismiss();
				}else{
					ToastUtils.showToast(OrderDetailActivity.this, "您没有选择退货商品！");
				}
				
			}
		});
		
		dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	/**
	 * Posts the selected product ids with the signed order number to the return endpoint.
	 */
	private void refund_order(String puuids) {
		String token = SingleToken.getToken();
		if(null!=token){
			Map<String, String> params = new HashMap<String, String>();
			String stamp = TimeUtil.timeStamp();
			
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", stamp);
			params.put("encyStr", DesUtil.encrypt(token + stamp, SingleDESkey.getDESkey()));
			params.put("orderNo", orderNo+"");
			params.put("puuids", puuids+"");
			String url = "http://203.0.113.10:82/shopapp/regoos_order.do";
			HTTPUtils.post(OrderDetailActivity.this, url, params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jo = new JSONObject(response);
						String msg = jo.getString("msg");
						boolean success = jo.getBoolean("success");
						if(msg!=null){
							ToastUtils.showToast(OrderDetailActivity.this, msg+"");
						}
						// As in del_order, success closes the screen with result 3. A reply that
						// is not JSON is only printed.
						if(success){
							setResult(3);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}

				
			});
		}
	}
	
}
