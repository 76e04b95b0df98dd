/*
 * Drives the shop's home screen. On first creation it inflates and wires the layout once. It then
 * either fetches server configuration and starts a location lookup, or, if a location was already
 * resolved, loads home data directly. The configuration reply stores a key and settings; the
 * location handler maps the detected province to an area, stores it, stops locating and loads home
 * data. Home data fills an endlessly paging banner, two product grids and a flash-sale strip whose
 * items get generated ids and a once-per-second countdown. Clicks open other screens, some only
 * with a non-empty token, and returned result codes either restart the main activity or reload
 * data for a newly chosen city.
 */
package com.hzy.wjh.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.CityActivity;
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.activity.LoginActivity;
import com.hzy.wjh.activity.MyfavorActivity;
import com.hzy.wjh.activity.NewArrivalActivity;
import com.hzy.wjh.activity.ProDetailActivity;
import com.hzy.wjh.activity.ProlistActivity;
import com.hzy.wjh.activity.RedbagsActivity;
import com.hzy.wjh.activity.SearchActivity;
import com.hzy.wjh.activity.ZhuangshukaActivity;
import com.hzy.wjh.adapter.CityAdapter;
import com.hzy.wjh.adapter.Homeadapter;
import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.apiconnection.UrlInterface;
import com.hzy.wjh.bean.Floor;
import com.hzy.wjh.bean.Home;
import com.hzy.wjh.bean.HomeData;
import com.hzy.wjh.bean.Init;
import com.hzy.wjh.bean.InitData;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Pro;
import com.hzy.wjh.bean.Product;
import com.hzy.wjh.bean.RollPic;
import com.hzy.wjh.bean.SendList;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.view.GridView4ScrollView;
import com.hzy.wjh.view.ViewPagerIndicator;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends baseFragment implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
	/**
	 * Cached root view: onCreateView builds layout, listeners and the first request only while
	 * this is null, so a recreated view hierarchy reuses it and skips reloading.
	 */
	private View view = null;
	ArrayList<ImageView> imageList = new ArrayList<ImageView>();
	private int index = 0;
	int prePosition = 0;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private String city = null;
	private ViewPagerIndicator bannerIndicator;
	/**
	 * Written by onPageScrollStateChanged and read by the autoScroll runnable, which skips
	 * advancing the banner while this is true.
	 */
	private boolean isDragging;// 轮播图移动状态
	private PopupWindow popupWindow;
	private ListView lv_city;
	private CityAdapter adapter;
	private EditText et_qproductname;
	private Init init;
	private List<Floor> floors;
	private Home home;
	private List<RollPic> rollPics = new ArrayList<RollPic>();
	private ViewPager viewpager;
	private FragmentActivity activity;
	private GridView4ScrollView gv_floor0,gv_floor1;
	private Homeadapter madapter,wadapter;
	private TextView tv_city,tv_floor0,tv_floor1;
	private Pro pro;
	private List<Product> products = new ArrayList<Product>();
	private ImageView top_view_back;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private View relative_Secondkill,relative_floor1;
	private LinearLayout linearLayout;
	private TextView tv_day,tv_hour,tv_minute, tv_second,tv_hint;
	/**
	 * Sale window bounds as strings that DownCount parses with the pattern yyyy-MM-dd HH:mm:ss;
	 * they are also passed on to the sale list and sale detail screens.
	 */
	private String startDate;
	private String endDate;
	SendList cityarea;
	private View linear_secondkill;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = this.getActivity();
		if (view == null) {
			showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
			view = inflater.inflate(R.layout.fragment_home, container, false);
			initview();
			// Constants.Hasdingwei is a static flag set once a location fix has produced an area,
			// so later instances of this fragment go straight to the home request.
			if (!Constants.Hasdingwei) {
				initserver();// 获取配置信息，并开始定位
			} else {
				gethomedata();
			}
		}
		return view;
	}
	
private void initserver() { 
		// 访问服务端，拿到一次性的Deskey,拿到区域划分
		String url = "http://203.0.113.10:82/shopapp/init.do";
		HTTPUtils.get(activity, url, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println(volleyError);
				ToastUtils.showToast(activity, R.string.network_error);
				disMissDialog();
			}

			@Override
			public void onResponse(String Response) {
				if (!JsonUtil.IsJson(Response)) {
					ToastUtils.showToast(activity, R.string.network_error);
					return;
				}
				// A null parse result sends the same init request again; a non-null one stores
				// settings and the key before anything that encrypts can run.
				init = GsonUtils.parseJSON(Response, Init.class);
				if (init != null) {
					if (!Constants.Hasdingwei) {
						// Location starts only after init is stored, because MyLocationListener
						// reads the area list from init.getData().
						initLocation();
					} else {
						tv_city.setText(Singlecity.getAreaName());
					}
					InitData data = init.getData();
					if (data != null) {
						UrlInterface.appRegPic = data.getAppRegPic();// 获取到app的注册奖励图片地址
						//获取自动取消时间间隔
						AccessTokenUtil.writeCacelday(activity,data.getCacelDays());
						String desKey = data.getDesKey();
						// sign() encrypts with SingleDESkey.getDESkey(), so signing depends on
						// this call having run.
						SingleDESkey.getInstance(desKey);// 拿到deskey保存起来
						UpdateCartNum();
					}
				} else {
					// 没能拿到deskey,再次访问服务端init接口，拿到deskey
					initserver();
				}
			}
		});
	}
	private void UpdateCartNum() {
		// getActivity() is null once the fragment is detached, which can happen before an async
		// reply arrives; the cast assumes the host is MainActivity.
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null) {
			activity.getcatnum();
		}
	}

	private void initLocation() {
		mLocationClient = new LocationClient(activity);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式为高精度

		option.setCoorType("bd09ll");
		// 返回百度经纬度坐标

		int span = 5000;
		// Fixes would repeat every 5000 ms, but MyLocationListener stops the client on its first
		// callback.
		option.setScanSpan(span);
		// 发起定位请求的间隔，单位ms

		option.setIsNeedAddress(true);
		// 需要地址信息

		option.setOpenGps(true);
		// 使用gps

		option.setLocationNotify(true);
		// gps有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);
		// 需要位置语义化结果

		option.setIsNeedLocationPoiList(true);
		// 需要POI结果

		option.setIgnoreKillProcess(false);
		// stop的时候杀死定位进程

		option.SetIgnoreCacheException(false);
		// 收集CRASH信息

		option.setEnableSimulateGps(false);
		// 过滤gps仿真结果

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initview() {
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView1);
		// Pull-to-refresh reloads home data; the spinner is only closed by onRefreshComplete
		// inside gethomedata's success or error callback.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.Last_update_time)
						+ label);
				refreshView
				.getLoadingLayoutProxy()
				.setReleaseLabel(
						getResources().getString(R.string.Release_to_new));
				// 在这里做下拉刷新执行的操作
				gethomedata();// 获取首页数据

			}
		});
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		top_view_back=(ImageView) view.findViewById(R.id.top_view_back);
		et_qproductname = (EditText) view.findViewById(R.id.editText1);
		tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		tv_minute = (TextView) view.findViewById(R.id.tv_minute);
		tv_second = (TextView) view.findViewById(R.id.tv_second);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		linear_secondkill = view.findViewById(R.id.linear_secondkill);//秒杀商品区域
		relative_Secondkill = view.findViewById(R.id.relative_Secondkill);//秒杀布局
		relative_floor1 = view.findViewById(R.id.relative_floor1);//女装布局
		top_view_back.setOnClickListener(this);
		view.findViewById(R.id.top_view_sign).setOnClickListener(this);
		view.findViewById(R.id.search_search).setOnClickListener(this);
		view.findViewById(R.id.iv_myfavor).setOnClickListener(this);
		view.findViewById(R.id.iv_Newlisting).setOnClickListener(this);
		view.findViewById(R.id.relative_redbags).setOnClickListener(this);
		view.findViewById(R.id.relative_zhuanshulipinka).setOnClickListener(this);
		view.findViewById(R.id.iv_recommend).setOnClickListener(this);
		view.findViewById(R.id.iv_morehotsell).setOnClickListener(this);
		view.findViewById(R.id.tv_secondkillmore).setOnClickListener(this);
		view.findViewById(R.id.tv_womenclothingmore).setOnClickListener(this);
		view.findViewById(R.id.tv_manclothingmore).setOnClickListener(this);
		view.findViewById(R.id.tv_city).setOnClickListener(this);
		tv_floor0 = (TextView) view.findViewById(R.id.tv_floor0);
		tv_floor1= (TextView) view.findViewById(R.id.tv_floor1);
		linearLayout = (LinearLayout) view
				.findViewById(R.id.layout_promotion_plist);
		// The grid adapters are created here, before any data arrives, so that initfloor can later
		// fill them with setPlist.
		initgridview();
	}

	private void initbannerview() {
		WindowManager windowMgr = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		// The banner box is sized to a 16:9 ratio of the screen width with integer maths, e.g.
		// width 1080 gives height 1080*9/16 = 607.
		int screenWidth = display.getWidth();
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		bannerIndicator = (ViewPagerIndicator) view
				.findViewById(R.id.bannerIndicator);
		View relative_banner = view.findViewById(R.id.relative_banner);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, screenWidth * 9 / 16);
		relative_banner.setLayoutParams(params);
		bannerIndicator.setSize(rollPics.size());
		FragmentManager fm =getChildFragmentManager();
		Banneradapter adapter = new Banneradapter(fm);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);
		// Starting deep inside an effectively endless page count lets the user swipe backwards;
		// with 3 pictures, page 10000 shows rollPics.get(10000 % 3) = index 1 first.
		viewpager.setCurrentItem(10000);
		// 自动轮播
		autoScroll();
	}

	/**
	 * 自动轮播
	 */
	private void autoScroll() {
		// The runnable reposts itself every 4000 ms whether or not it advanced, so the loop runs
		// for the life of the view; it is started only once because initbannerview runs only while
		// viewpager is null.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isDragging) {// 不是拖拽状态，就需要切换到下一页
					int position = viewpager.getCurrentItem() + 1;
					viewpager.setCurrentItem(position);
				}
				view.postDelayed(this, 4000);
			}
		}, 4000);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Settling also clears the flag, so after the user flings, automatic advancing resumes on
		// the next tick.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:// 闲置状态
			isDragging = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:// 拖动状态
			isDragging = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 自动滚动中
			isDragging = false;
			break;

		default:
			break;
		}
	}

	/**
	 * The indicator gets the raw page index and fraction; it was told the picture count through
	 * setSize, which gethomedata refreshes on every load.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// 移动指示点的偏移量
		bannerIndicator.setOffset(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	private void initgridview() {
		gv_floor0 = (GridView4ScrollView) view.findViewById(R.id.gv_menclothing);
		madapter = new Homeadapter(activity);
		gv_floor0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only positions inside the adapter's current list open the detail screen; request
				// code 3 routes the result back to onActivityResult.
				if (position < madapter.getPlist().size()) {
					List<Plist> plist = madapter.getPlist();
					Plist plist1= plist.get(position);
					Intent intent=new Intent(activity,DetailActivity.class);
					intent.putExtra("plist", plist1);
					startActivityForResult(intent, 3);
				}
			}
		});
		gv_floor0.setAdapter(madapter);
		gv_floor1 = (GridView4ScrollView) view.findViewById(R.id.gv_womenclothing);
		wadapter = new Homeadapter(activity);
		gv_floor1.setAdapter(wadapter);
		gv_floor1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < wadapter.getPlist().size()) {
					List<Plist> plist = wadapter.getPlist();
					Plist plist1= plist.get(position);
					Intent intent=new Intent(activity,DetailActivity.class);
					intent.putExtra("plist", plist1);
					startActivityForResult(intent, 3);
				}
			}
		});
	}
	/**
	 * Every returning screen refreshes the cart count. Result 3 restarts MainActivity on tab 2 and
	 * finishes the current host; result 5 comes from the city screen and reloads data for the area
	 * it stored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UpdateCartNum();
		if (resultCode==3) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("curItem", 2);
			startActivity(intent);
			activity.finish();
			
		}
		if (resultCode==5) {//城市页面返回码
			// 重新加载数据
			tv_city.setText(Singlecity.getAreaName());
			gethomedata();
		}
	}
	@Override
	public void onDestroyView() {
		// The cached view must be detached from its old parent, or returning it again from
		// onCreateView would fail because it already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		if (mLocationClient != null) {
			mLocationClient.stop();// 停止定位服务
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The token is read once per click; red packets, gift cards and favourites open only with
		// a non-null, non-empty token and otherwise go to login.
		String token=SingleToken.getToken();
		switch (v.getId()) {
		case R.id.tv_city:
		case R.id.top_view_back:
			intent2city();
			break;
		case R.id.top_view_sign:
			sign();
			break;
		case R.id.search_search:
		case R.id.tv_manclothingmore:
		case R.id.tv_womenclothingmore:
			search();
			break;
		case R.id.relative_redbags:
			if (token!=null&&!"".equals(token)) {
				 intent2others(RedbagsActivity.class);
			}else {
				intent2login();
			}
			break;
		case R.id.relative_zhuanshulipinka:
			if (token!=null&&!"".equals(token)) {
				intent2others(ZhuangshukaActivity.class);
			}else {
				intent2login();
			}
			break;
		case R.id.iv_myfavor:
			if (token!=null&&!"".equals(token)) {
			intent2others(MyfavorActivity.class);}else {
				intent2login();
			}
			break;
		case R.id.iv_Newlisting:
			intent2Newarrival(4);//新品上市
			break;
		case R.id.iv_recommend:
			intent2Newarrival(3);//推荐商品
			break;
		case R.id.iv_morehotsell:
			intent2Newarrival(1);//热销商品
			break;
		case R.id.tv_secondkillmore:
			// Passes the sale window and the sale's uuid; pro is set by gethomedata when the
			// response contains a sale.
			Intent intent=new Intent(activity,ProlistActivity.class);
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			intent.putExtra("proUuid", pro.getUuid());
			startActivityForResult(intent, 3);
			break;
		default:
			// Clicked sale items are found by id: initpro adds ids in product order, so the list
			// index equals the product index, e.g. id 1314522 sits at index 2 and opens
			// products.get(2).
			for (int i = 0; i < productitemID.size(); i++) {
				if (v.getId() == productitemID.get(i)) {
					Product product = products.get(i);
					intent2Prolist(product);
					break;
				}
			}
			break;
		}
	}
	private void intent2Newarrival(int ptype) {//进入热销商品，新品上市，推荐商品
		Intent intent =new Intent(activity,NewArrivalActivity.class);
		intent.putExtra("ptype", ptype);
		// Request code 0 matches no result branch, but onActivityResult still refreshes the cart
		// count on return.
		startActivityForResult(intent, 0);
	}

	private void intent2others(Class classname) {//进入所有用户中心的二级功能
		Intent intent =new Intent(activity,classname);
		startActivity(intent);
	}

	private void intent2login() { //启动登录页面
		Intent intent =new Intent(activity,LoginActivity.class);
		startActivityForResult(intent, 0);
	}

	private void intent2city() {  //启动城市页面
		Intent intent =new Intent(activity,CityActivity.class);
		startActivityForResult(intent, 0);
	}
	
	private void intent2Prolist(Product product) {//进入秒杀商品详情页面
		Intent intent =new Intent(activity,ProDetailActivity.class);
		intent.putExtra("Prolist", product);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		startActivityForResult(intent, 3);
	}
	private void search() {
		// The current search text, possibly empty, is handed to the search screen, which is also
		// reached from both floors' "more" buttons.
		String qproductname =et_qproductname.getText().toString();
		Intent intent =new Intent(activity,SearchActivity.class);
		intent.putExtra("qproductname", qproductname);
		startActivityForResult(intent, 3);
	}
	/**
	 * Signing sends the DES-encrypted token, a plain timestamp and the encrypted token plus
	 * timestamp concatenation; the reply's msg is shown as a toast. Without a token the login
	 * screen opens with no result request.
	 */
	private void sign() {
		String token=SingleToken.getToken();
		if (token!=null&&!"".equals(token)) {
			Map<String, String> params=new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp, SingleDESkey.getDESkey()));
			HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/sign.do", params, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject object=new JSONObject(response);
						// getString throws JSONException when msg is absent, which the catch below
						// only logs.
						String  msg=object.getString("msg");
						if (msg!=null) {
							ToastUtils.showToast(activity, msg+"");
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					
				}
			});
		}else {
			Intent intent =new Intent(activity,LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Cleared before each rebuild in gethomedata so that ids stay aligned with the current
	 * products list.
	 */
	final ArrayList<Integer> productitemID = new ArrayList<Integer>();//为秒杀商品动态创建id,保存着int类型的id

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void gethomedata() {
		// The area number comes from Singlecity, set by the location listener or by the city
		// screen.
		String url = "http://203.0.113.10:82/shopapp/home.do?areaNo=" + Singlecity.getAreaNo();
		HTTPUtils.get(activity, url, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				mPullRefreshScrollView.onRefreshComplete();
				disMissDialog();
			}

			@Override
			public void onResponse(String Response) {
				if (!JsonUtil.IsJson(Response)) {
					ToastUtils.showToast(activity, R.string.network_error);
					disMissDialog();
					return;
				}
				home = GsonUtils.parseJSON(Response, Home.class);
				HomeData data = home.getData();
				if (data != null) {
					rollPics = data.getRollPics();
					// The banner is built only on the first load with pictures; later loads
					// replace rollPics, which Banneradapter reads on each getItem, and only resize
					// the indicator.
					if (rollPics != null && viewpager == null) {
						initbannerview();
					}
					if (rollPics != null) {
						bannerIndicator.setSize(rollPics.size());
					}
					floors = data.getFloors();
					initfloor();
					pro = data.getPro();
					if (pro != null) {
						products = pro.getProducts();
						startDate = pro.getStartDate();
						endDate = pro.getEndDate();
						// 自动倒计时
						autoDowncount();
					} else {// 没有秒杀活动时清空之前的商品
						// Emptying the list makes initpro hide the sale layout when the new data
						// has no sale.
						if (products != null) products.clear();
					}
					// Old sale views and their ids are removed together before initpro recreates
					// them from the current products.
					linearLayout.removeAllViews();
					productitemID.clear();
					initpro();
				}
				// Ends the refresh animation and closes the loading dialog on every parsed reply,
				// with or without data.
				mPullRefreshScrollView.onRefreshComplete();
				ScrollView refreshableView = mPullRefreshScrollView
						.getRefreshableView();
				disMissDialog();
			}

		});
	}

	/**
	 * 自动倒计时
	 */
	private void autoDowncount() {
		// The first tick runs at once and repeats every 1000 ms. While compareTime(startDate, now)
		// holds, the hint shows the pre-start text and counts to startDate; otherwise it counts to
		// endDate.
		tv_hour.postDelayed(new Runnable() {
			
			
			@Override
			public void run() {
				//每秒执行一次
				if (TimeUtil.compareTime(startDate, TimeUtil.GetNowTime())) {
					tv_hint.setText(R.string.hint_begin);
					DownCount(TimeUtil.GetNowTime(),startDate);//离秒杀开始时间倒计时
				}else {
					tv_hint.setText(R.string.hint_end);
					DownCount(TimeUtil.GetNowTime(),endDate);//离秒杀结束时间倒计时
				}
				tv_hour.postDelayed(this, 1000);
			}
		}, 0);
	}

	private void initRollpics() {
	}

	private void initfloor() {
			// The first floor fills the first grid when present. The second floor's section is
			// shown only when at least two floors exist, otherwise it is hidden. An empty list
			// leaves the first grid with its previous data.
			if (floors.size() > 0) {
				Floor floor0 = floors.get(0);
				tv_floor0.setText(floor0.getFloorName()+"");
				List<Plist> plist = floor0.getPlist();
				madapter.setPlist(plist);
			}
			if (floors.size() > 1) {
				Floor floor1 = floors.get(1);
				tv_floor1.setText(floor1.getFloorName()+"");
				List<Plist> plist = floor1.getPlist();
				wadapter.setPlist(plist);
				relative_floor1.setVisibility(View.VISIBLE);
			}else {
				relative_floor1.setVisibility(View.GONE);
			}
			
	}

	/**
	 * One view is inflated per sale product and given the generated id that onClick looks up. Each
	 * view gets weight 1, so items share the row width, plus a 10 px right margin. The sale price
	 * is shown struck through.
	 */
	private void initpro() {
		if (products == null) {
			relative_Secondkill.setVisibility(View.GONE);
			return;
		}
		int size = products.size();
		if (size == 0) {
			relative_Secondkill.setVisibility(View.GONE);
		} else {
			relative_Secondkill.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < size; i++) {//利用循环动态添加商品
			View child = activity
					.getLayoutInflater().inflate(
							R.layout.promotion_plist_itemfg, null);
			int id = 1314520 + i;// 从1314520开始依次加一
			child.setId(id);
			productitemID.add(id);// 用集合保存动态生成的id
			child.setOnClickListener(this);
			TextView tv_sailPrice = (TextView) child
					.findViewById(R.id.tv_sailPrice);
			TextView tv_proPrice = (TextView) child
					.findViewById(R.id.tv_proPrice);
			ImageView iv_goods = (ImageView) child.findViewById(R.id.iv_goods);
			Product product = products.get(i);
			tv_sailPrice.setText("￥" + product.getSailPrice());
			tv_proPrice.setText("￥" + product.getProPrice());
			tv_sailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 删除线
			UILUtils.displayImage(product.getPicImg(), iv_goods);

			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.rightMargin = 10;
			linearLayout.addView(child, params);
		}
	}

	/**
	 * Splits the difference between two formatted times into days, hours, minutes and seconds by
	 * subtracting the larger units, e.g. 90061000 ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 -
	 * 60 = 1 minute and 1 second, shown as 1天 01 01 01. A zero or negative difference leaves the
	 * labels unchanged, and a parse failure is only logged.
	 */
	public void DownCount(String time1, String time2) {
		// 计算两个时间的差并显示为天、时、分、秒
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date1;
		try {
			date1 = df.parse(time1);
			Date date2 = df.parse(time2);

			long l1 = date1.getTime();
			long longTime = date2.getTime();
			long l = longTime - l1;// 得到时间差
			Log.i("l", l + "");
			if (l > 0) {
				long day = l / (24 * 60 * 60 * 1000);
				long hour = l / (60 * 60 * 1000) - day * 24;
				long min = l / (60 * 1000) - day * 24 * 60 - hour * 60;
				long s = l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
						* 60;
				if (tv_day!=null) {
					tv_day.setText(day + "天");
				}
				if (tv_hour!=null) {
					String newhour;
					if (hour < 10) {
						newhour = "0" + hour;
					} else {
						newhour = hour + "";
					}
					tv_hour.setText(newhour);
				}
				
				if (tv_minute!=null) {
					String newmin;
					if (min < 10) {
						newmin = "0" + min;
					} else {
						newmin = min + "";
					}
					tv_minute.setText(newmin + "");
				}
				
				if (tv_second!=null) {
					String news;
					if (s < 10) {
						news = "0" + s;
					} else {
						news = s + "";
					}
					tv_second.setText(news + "");
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the reported province against each area name in init's area list, falling back to a
	 * fixed default area. It then shows and stores the area, stops locating, loads home data and
	 * sets the flag so later screens skip locating. Radius and address are only logged.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append(location.getAddrStr());
				sb.append(location.getCityCode());
			}
			// GPS、网络定位或定位失败（省份为空，用默认区域）都加载首页并停止定位
			city = location.getProvince();
			cityarea=new SendList(null, "350000", "福建省", null);
			// A null province, or one matching no entry, keeps the default area built above.
			if (city != null) {
				List<SendList> citylist = init.getData().getSendList();
				for (int i = 0; i < citylist.size(); i++) {
					SendList cityitem = citylist.get(i);
					if (city.equals(cityitem.getAreaName())) {
						cityarea = cityitem;
						break;
					}
				}
			}
			city = cityarea.getAreaName();
			tv_city.setText(city);
			//设置单例
				Singlecity.getInstance(cityarea);
				mLocationClient.stop();
				gethomedata();
				Constants.Hasdingwei=true;
			Log.i("BaiduLocationApiDem", sb.toString());
		}
	}

	/**
	 * Reports Integer.MAX_VALUE pages so the banner never reaches an end, and maps each position
	 * to a picture by modulo. With a null or empty list it still returns a fragment, with no
	 * banner argument set.
	 */
	class Banneradapter extends FragmentPagerAdapter {

		public Banneradapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Fragment getItem(int position) {
			RollPic banner=null;
			if (rollPics!=null&&rollPics.size()>0) {
			   banner= rollPics.get(position
					% rollPics.size());
			}
			
			Fragment fragment = new HeadBannerItemFragment();
			Bundle args = new Bundle();
			if(banner!=null){
				args.putSerializable("banner", banner);
			}
			fragment.setArguments(args);
			return fragment;
		}

	}

	@Override
	public void onDismiss() {

	}

}
