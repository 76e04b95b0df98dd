/*
 * Shows the shop app's account page. Whenever the view is created, the page is pulled to refresh,
 * or certain activities return, it reads the current token. With no token it shows the login and
 * register buttons; with a token it posts an encrypted token request and fills the counters, order
 * badges, balance and avatar from the reply. onClick sends each tile to its screen when a token is
 * present and to login otherwise. The root view is cached in a field and reused across
 * onCreateView calls. Logout clears stored credentials, calls the logout service and resets every
 * shown value to zero.
 */
package com.hzy.wjh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.AddressManageActivity;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.activity.MineActivity;
import com.hzy.wjh.activity.MycommentActivity;
import com.hzy.wjh.activity.MyfavorActivity;
import com.hzy.wjh.activity.MypointActivity;
import com.hzy.wjh.activity.OrderActivity;
import com.hzy.wjh.activity.RedbagsActivity;
import com.hzy.wjh.activity.RefundActivity;
import com.hzy.wjh.activity.RegisterActivity;
import com.hzy.wjh.activity.SettingActivity;
import com.hzy.wjh.activity.TuihuoActivity;
import com.hzy.wjh.activity.ZhuangshukaActivity;
import com.hzy.wjh.bean.AcountData;
import com.hzy.wjh.bean.Myacount;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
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
import java.util.Map;

public class UserFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code for login and register screens started here; onActivityResult reloads the
	 * account when a result comes back with it, and register also receives it as an extra.
	 */
	private static final int FROM_userfragment = 0x01;
	/**
	 * Cached root view; it is inflated only while null, and onDestroyView detaches it from its
	 * parent so a later onCreateView can return the same instance.
	 */
	private View view = null;
	/**
	 * 用户 余额 积分 优惠券
	 */
	private TextView tv_userName,tv_phone,tv_commentNum, tv_favorNum, tv_BonusNum, tv_vantagesNum,
			tv_fukuan, tv_fahuo, tv_shouhuo, tv_pingjia, tv_useblace,tv_tuihuo,tv_tuikuan;
	/**
	 * Last token read from SingleToken; getmycount and onClick re-read it, while initview only
	 * uses whatever value is already held here.
	 */
	private String token;
	private ImageView iv_user;
	private Button btn_login, btn_register,btn_esc;
	private FragmentActivity activity;
	/**
	 * Replaced on every showProgressDialog call, so disMissDialog can only dismiss the most
	 * recently shown dialog.
	 */
	private ProgressDialog proDialog;
	/**
	 * Every exit path of getmycount calls onRefreshComplete on this view, so a pull-to-refresh
	 * spinner stops whatever the outcome.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-captured on each creation because the request callbacks, intents and dialogs all use
		// this field as their context.
		activity = getActivity();
		// initview must run before getmycount, since getmycount touches btn_esc, tv_phone and the
		// scroll view that only initview assigns.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_user, container, false);
			initview();
		}
		// Runs on every onCreateView, not only on first inflation, so returning to this page
		// reloads the account data.
		getmycount();
		return view;
	}

	/**
	 * Loads the account summary. A null or empty token switches the page to logged-out controls
	 * with no request. Otherwise it sends three parameters: the DES-encrypted token, the plain
	 * timestamp, and encyStr, which encrypts the token with the timestamp appended. For token
	 * "abc" and stamp "123", encyStr is the encryption of "abc123".
	 */
	private void getmycount() {
		token = SingleToken.getToken();
		if (token != null && !"".equals(token)) {
			btn_esc.setVisibility(View.VISIBLE);
			tv_phone.setVisibility(View.VISIBLE);
			tv_phone.setText(SingleToken.getPhone());
			// Shown before the request; the error branch and every response branch dismiss it.
			showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp,
					SingleDESkey.getDESkey()));
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/account.do", params,
					new VolleyListener() {
						// On network failure only the spinner and dialog stop; counters and badges
						// keep their previous values.
						@Override public void onErrorResponse(VolleyError arg0) {
							mPullRefreshScrollView.onRefreshComplete();
							disMissDialog();
						}
						@Override
						public void onResponse(String response) {
							System.out.println(response);
							// A reply that is not JSON is reported to the user as a connection
							// error and nothing else changes.
							if(!JsonUtil.IsJson(response)){
								ToastUtils.showToast(activity, "网络连接错误！");
								mPullRefreshScrollView.onRefreshComplete();
								disMissDialog();
							}else{
								Myacount myacount = GsonUtils.parseJSON(response,Myacount.class);
								Boolean success = myacount.getSuccess();
								// A reply with success false is handled as logged out: stored
								// credentials are cleared and the login and register buttons
								// return.
								if(!success){
									AccessTokenUtil.clear(activity);
									tv_phone.setVisibility(View.GONE);
									btn_login.setVisibility(View.VISIBLE);
									btn_register.setVisibility(View.VISIBLE);
									btn_esc.setVisibility(View.GONE);
									disMissDialog();
									mPullRefreshScrollView.onRefreshComplete();
								}else{
									AcountData data = myacount.getData();
									// When data is null, only the dialog and refresh are stopped,
									// and the previous numbers stay on screen.
									if(data!=null){
										Integer myComment = data.getMyComment();
										tv_commentNum.setText(""+myComment);
										Integer myFavorite = data.getMyFavorite();
										tv_favorNum.setText(""+myFavorite);
										Integer myRedBag = data.getMyRedBag();
										tv_BonusNum.setText(""+myRedBag);
										Integer myPoint = data.getMyPoint();
										tv_vantagesNum.setText(""+myPoint);
										Integer waitPay = data.getWaitPay();
										// Order badges are shown only for a non-null, non-zero
										// count; the null check runs first so unboxing in the
										// comparison never sees null. For example, waitPay 2 shows
										// "2", while 0 or null hides the badge.
										if(waitPay!=null&&waitPay!=0){
											tv_fukuan.setVisibility(View.VISIBLE);
											tv_fukuan.setText(""+waitPay);
										}else{
											tv_fukuan.setVisibility(View.GONE);
										}
										Integer waitSend = data.getWaitSend();
										if(waitSend!=null&&waitSend!=0){
											tv_fahuo.setVisibility(View.VISIBLE);
											tv_fahuo.setText(""+waitSend);
										}else{
											tv_fahuo.setVisibility(View.GONE);
										}
										Integer waitReceipt = data.getWaitReceipt();
										if(waitReceipt!=null&&waitReceipt!=0){
											tv_shouhuo.setVisibility(View.VISIBLE);
											tv_shouhuo.setText(""+waitReceipt);
										}else{
											tv_shouhuo.setVisibility(View.GONE);
										}
										Integer waitComment = data.getWaitComment();
										if(waitComment!=null&&waitComment!=0){
											tv_pingjia.setVisibility(View.VISIBLE);
											tv_pingjia.setText(""+waitComment);
										}else{
											tv_pingjia.setVisibility(View.GONE);
										}
										Integer waitRegoods = data.getWaitRegoods();
										if(waitRegoods!=null&&waitRegoods!=0){
											tv_tuihuo.setVisibility(View.VISIBLE);
											tv_tuihuo.setText(""+waitRegoods);
										}else{
											tv_tuihuo.setVisibility(View.GONE);
										}
										Integer waitRefund = data.getWaitRefund();
										if(waitRefund!=null&&waitRefund!=0){
											tv_tuikuan.setVisibility(View.VISIBLE);
											tv_tuikuan.setText(""+waitRefund);
										}else{
											tv_tuikuan.setVisibility(View.GONE);
										}
										double balance = data.getBalance();
										// Java's double formatting applies here, so a balance of
										// 10 shows as "10.0" and 12.5 as "12.5".
										tv_useblace.setText(""+balance);
										String userImg = data.getUserImg();
										// Login and register are hidden only when data arrived; a
										// successful reply with null data leaves them as they
										// were.
										btn_login.setVisibility(View.GONE);
										btn_register.setVisibility(View.GONE);
										// The avatar is loaded only for a non-empty URL; otherwise
										// iv_user keeps its current image.
										if(userImg!=null&&!"".equals(userImg)){
											UILUtils.displayImage(userImg, iv_user);											
										}
									}
									disMissDialog();
									mPullRefreshScrollView.onRefreshComplete();
								}
							}
							
						}
					});
		} else {
			tv_phone.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			btn_register.setVisibility(View.VISIBLE);
			btn_esc.setVisibility(View.GONE);
			mPullRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * Binds every view and click target once per inflated view. The six order badges start hidden
	 * until getmycount finds non-zero counts.
	 */
	private void initview() {
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView1);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stamps the pull header with the current date and time, then reloads;
				// getmycount's branches end the refresh.
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间"+ label);
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新...");
				getmycount();
			}
		});
		tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_commentNum = (TextView) view.findViewById(R.id.tv_commentNum);
		tv_favorNum = (TextView) view.findViewById(R.id.tv_favorNum);
		
		tv_BonusNum = (TextView) view.findViewById(R.id.tv_BonusNum);
		tv_vantagesNum = (TextView) view.findViewById(R.id.tv_vantagesNum);
		tv_fukuan = (TextView) view.findViewById(R.id.tv_fukuan);
		tv_fahuo = (TextView) view.findViewById(R.id.tv_fahuo);
		tv_shouhuo = (TextView) view.findViewById(R.id.tv_shouhuo);
		tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
		tv_useblace = (TextView) view.findViewById(R.id.tv_useblace);
		tv_tuihuo = (TextView) view.findViewById(R.id.tv_tuihuo);
		tv_tuikuan = (TextView) view.findViewById(R.id.tv_tuikuan);
		tv_fukuan.setVisibility(View.GONE);
		tv_fahuo.setVisibility(View.GONE);
		tv_shouhuo.setVisibility(View.GONE);
		tv_pingjia.setVisibility(View.GONE);
		tv_tuihuo.setVisibility(View.GONE);
		tv_tuikuan.setVisibility(View.GONE);
		
		iv_user = (ImageView) view.findViewById(R.id.iv_user);
		tv_userName.setOnClickListener(this);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		// The register button is bound through R.id.btn_bindphone, and onClick matches that same
		// id to open registration.
		btn_register = (Button) view.findViewById(R.id.btn_bindphone);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		iv_user.setOnClickListener(this);

		view.findViewById(R.id.relative_mycomment).setOnClickListener(this);// 我的评论
		view.findViewById(R.id.relative_myfavor).setOnClickListener(this);// 我的收藏
		view.findViewById(R.id.relative_mybonus).setOnClickListener(this);// 我的红包
		view.findViewById(R.id.relative_vantages).setOnClickListener(this);// 我的积分

		// 收货地址管理
		view.findViewById(R.id.tv_addressmanage).setOnClickListener(this);

		// 查看所有订单
		view.findViewById(R.id.tv_lookallorder).setOnClickListener(this);
		view.findViewById(R.id.linear_unpay).setOnClickListener(this);// 待付款
		view.findViewById(R.id.linear_unsend).setOnClickListener(this);// 待发货
		view.findViewById(R.id.linear_unreceive).setOnClickListener(this);// 待收货

		// 待评价/退货/退款
		view.findViewById(R.id.linear_uncomment).setOnClickListener(this);// 待评价
		view.findViewById(R.id.linear_tuihuo).setOnClickListener(this);// 退货
		view.findViewById(R.id.linear_tuikuan).setOnClickListener(this);// 待退款

		// 我的账户
		view.findViewById(R.id.tv_Myaccount).setOnClickListener(this);
		// 咨询评价
		view.findViewById(R.id.tv_zixunpingjia).setOnClickListener(this);
		// 设置
		view.findViewById(R.id.tv_setting).setOnClickListener(this);
		// 退出
		btn_esc = (Button) view.findViewById(R.id.btn_esc);
		btn_esc.setOnClickListener(this);
		// 自提卷券
		view.findViewById(R.id.tv_Self_extracting_volume).setOnClickListener(
				this);
		// Uses the token field as last assigned, not a fresh SingleToken read.
		if(token!=null&&!"".equals(token)){
			btn_login.setVisibility(View.GONE);
			btn_register.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroyView()
	{
		// Removing the cached view from its old container lets onCreateView hand the same view to
		// a new container; Android rejects adding a view that still has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
		// Re-read on every click so a login or logout done on another screen takes effect without
		// reloading this page.
		token = SingleToken.getToken();

		switch (v.getId()) {
		case R.id.btn_bindphone:
			intent2register();
			break;
		case R.id.btn_login:
			intent2login();
			break;
		// 我的头像
		case R.id.iv_user:
		// The avatar and the account entry both open the profile screen.
		case R.id.tv_Myaccount:
			if (token != null && !"".equals(token)) {
				intent2others(MineActivity.class);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_tuihuo:
			if (token != null && !"".equals(token)) {
				// Request code 3 makes onActivityResult reload the account when the return-goods
				// screen closes.
				intent2others(TuihuoActivity.class,3);
			} else {
				intent2login();
			}
			break;
			// 退出
		case R.id.btn_esc:
			Esc();
			break;
		// 收货地址管理
		case R.id.tv_addressmanage:
			if (token != null && !"".equals(token)) {
				intent2others(AddressManageActivity.class);
			} else {
				intent2login();
			}
			break;
		case R.id.tv_userName:
			// With a token this click has no effect; only logged-out users are sent to login.
			if (token != null && !"".equals(token)) {
				
			} else {
				intent2login();
			}
			break;
		// 我的收藏
		case R.id.relative_myfavor:
			if (token != null && !"".equals(token)) {
				intent2others(MyfavorActivity.class);
			} else {
				intent2login();
			}
			break;
		// 我的评论
		case R.id.relative_mycomment:
			if (token != null && !"".equals(token)) {
				intent2others(MycommentActivity.class);
			} else {
				intent2login();
			}
			break;
		// 我的红包
		case R.id.relative_mybonus:
			if (token != null && !"".equals(token)) {
				intent2others(RedbagsActivity.class);
			} else {
				intent2login();
			}
			break;
		// 我的积分
		case R.id.relative_vantages:
			if (token != null && !"".equals(token)) {
				intent2others(MypointActivity.class);
			} else {
				intent2login();
			}
			break;
		// 查看所有订单
		case R.id.tv_lookallorder:
			if (token != null && !"".equals(token)) {
				// The position extra selects the order tab: 0 for all orders, and 1 to 4 for the
				// unpaid, unsent, unreceived and uncommented tiles below.
				intent2OrderActivity(0);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_unpay:
			if (token != null && !"".equals(token)) {
				intent2OrderActivity(1);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_unsend:
			if (token != null && !"".equals(token)) {
				intent2OrderActivity(2);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_unreceive:
			if (token != null && !"".equals(token)) {
				intent2OrderActivity(3);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_uncomment:
			if (token != null && !"".equals(token)) {
				intent2OrderActivity(4);
			} else {
				intent2login();
			}
			break;
		case R.id.linear_tuikuan:
			if (token != null && !"".equals(token)) {
				intent2others(RefundActivity.class);// 退款
			} else {
				intent2login();
			}
			break;
		// 咨询评价
		case R.id.tv_zixunpingjia:
			if (token != null && !"".equals(token)) {

			} else {
				intent2login();
			}
			break;
		// 设置
		case R.id.tv_setting:
			// Settings is the one tile opened without any token check.
			intent2others(SettingActivity.class);
			break;
		// 自提卷卷
		case R.id.tv_Self_extracting_volume:
			if (token != null && !"".equals(token)) {
				intent2others(ZhuangshukaActivity.class);// 自取砖券卡
			} else {
				intent2login();
			}
			break;
		}
	}

	// 注销的方法
	private void Esc() {
		// Stored credentials are cleared before the logout request is built, but the URL reads
		// SingleToken's in-memory token, which is reloaded from storage only afterwards.
		btn_esc.setVisibility(View.GONE);
		AccessTokenUtil.clear(activity);
		HTTPUtils.get(activity, "http://203.0.113.10:82/shopapp/logout.do?token=" + SingleToken.getToken(),
				new VolleyListener() {
					@Override
					public void onResponse(String arg0) {
						// A successful logout also refreshes the cart count shown by MainActivity;
						// a failed one is ignored, and the local logout below proceeds either way.
						updateCartNUM();
						btn_esc.setVisibility(View.GONE);
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// Re-initialises SingleToken from the just-cleared storage so later getToken calls here
		// and in onClick follow it.
		SingleToken.getInstance(AccessTokenUtil.readAccessToken(activity),AccessTokenUtil.readAccessPhone(activity));
		btn_login.setVisibility(View.VISIBLE);
		btn_register.setVisibility(View.VISIBLE);
		btn_esc.setVisibility(View.GONE);
		// INVISIBLE keeps the name's space in the layout, while the phone and badges are removed
		// with GONE.
		tv_userName.setVisibility(View.INVISIBLE);
		tv_phone.setVisibility(View.GONE);
		tv_fukuan.setVisibility(View.GONE);
		tv_fahuo.setVisibility(View.GONE);
		tv_shouhuo.setVisibility(View.GONE);
		tv_pingjia.setVisibility(View.GONE);
		tv_tuihuo.setVisibility(View.GONE);
		tv_tuikuan.setVisibility(View.GONE);
		tv_commentNum.setText("0");
		tv_favorNum.setText("0");
		tv_BonusNum.setText("0");
		tv_vantagesNum.setText("0");
		tv_useblace.setText("0");
	}

	/**
	 * Request code 0 matches none of the request-code checks in onActivityResult, so only
	 * resultCode 2 or 3 from these screens triggers a reaction.
	 */
	private void intent2others(Class cls) {
		Intent intent = new Intent(activity, cls);
		startActivityForResult(intent, 0);
	}

	private void intent2others(Class cls,int requestCode) {
		Intent intent = new Intent(activity, cls);
		startActivityForResult(intent, requestCode);
	}

	// 获取指定类型的订单
	private void intent2OrderActivity(int i) {
		Intent intent = new Intent(activity, OrderActivity.class);
		intent.putExtra("position", i);
		startActivityForResult(intent, 0);
	}

	private void intent2login() {
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivityForResult(intent, FROM_userfragment);
	}
	private void intent2register() {
		Intent intent = new Intent(activity, RegisterActivity.class);
		// The register screen gets the request code both as an extra and as the request code
		// itself.
		intent.putExtra("FROM_userfragment", FROM_userfragment);
		startActivityForResult(intent, FROM_userfragment);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateCartNUM();
		if (requestCode == FROM_userfragment) {
			getmycount();
		}
		if(resultCode==2){
			getmycount();
		}
		if(requestCode==3){
			getmycount();
		}
		if(resultCode==3){
			Intent intent = new Intent(activity,MainActivity.class);
			intent.putExtra("curItem", 2);
			startActivity(intent);
			activity.finish();
		}
	}

	private void updateCartNUM() {
		// The cast requires this fragment to be hosted by MainActivity; any other host throws
		// ClassCastException here.
		MainActivity activity2 = (MainActivity) getActivity();
		activity2.getcatnum();
	}
    public void showProgressDialog(String text,int style){
    	// Builds a fresh dialog on each call and overwrites the previous reference without
    	// dismissing it.
    	proDialog = new ProgressDialog(activity);
    	proDialog.setMessage(text);
    	proDialog.setProgressStyle(style);
    	proDialog.show();
    }
    public void disMissDialog(){
    	// The null check makes this a no-op before any dialog has been shown.
    	if(proDialog!=null){
    		proDialog.dismiss();
    	}
    }
}
