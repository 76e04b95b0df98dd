/*
 * Shows one product's detail page: the Plist passed in the launching Intent fills the header at
 * once, getdata then replaces it with the fuller Detail from the server, and Iffavor loads the
 * favorite status alongside. Two quantity boxes share the count field, which et_count's watcher
 * caps at store, the stock number taken from the product response. The favorite, add-to-cart and
 * buy-now actions each POST the token and a timestamp, signed with the DES key from SingleDESkey.
 * Buy-now runs the same validate-then-add path as add-to-cart, with Isbuynow set so the final
 * response opens the cart.
 */
package com.hzy.wjh.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.CommentAdapter;
import com.hzy.wjh.adapter.PbasisAdapter;
import com.hzy.wjh.bean.CommentList;
import com.hzy.wjh.bean.Detail;
import com.hzy.wjh.bean.DetailData;
import com.hzy.wjh.bean.Pbasis;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.util.CartNumUtil;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.view.Myscrollview;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
	// 商品数量
	private EditText et_count,et_count2;
	// 图片
	private ImageView iv_product,top_view_favor;
	// 商品标题
	private TextView tv_productName;
	// 市场价格
	private TextView tv_marketprice;
	// 商品售价
	private TextView tv_sailprice;
	//已售
	private TextView tv_shouliang;
	//快递物流
	private TextView tv_kuaidi;
	//送货地
	private TextView tv_address;
	//库存
	private TextView tv_kucun;
	// 初始化数量
	int count = 1;
	//商城购物车数量
	private TextView tv_cart2;
	/**
	 * Set by btn_buynow before preAdd2cart; Add2cart's response reads it to decide whether to open
	 * the cart afterwards, then clears it once the cart is opened.
	 */
	boolean Isbuynow;
	/**
	 * Mirrors the server's favorite status: Iffavor sets it from the lookup, and the save and
	 * delete callbacks change it only when the server reports success.
	 */
	private boolean Isfavor;
	private TextView tv_goodName,tv_goodNum,tv_goodUptime,tv_goodAddress,tv_goodbrand,tv_goodweight;
	/**
	 * Stock count from get_product. It stays 0 until that response arrives, so the add,
	 * add-to-cart and buy-now clicks show the sold-out toast until the data has loaded.
	 */
	int store;
	// 商品实体类
	private Plist plist = null;
	/**
	 * Full product from get_product; null until that response arrives, or when the response
	 * carries no data.
	 */
	private Detail data;
	private View rlayout_goodsdetail_bottm;
	private WebView webviewdetail;
	private Button btn_detail, btn_shuxing, btn_comment,btn_buynow,btn_buynow2,btn_add2cart2;
	private ListView lv_comment,lv_pbasicx;
	private View linear_spsx;
	private View linear1;
	private View relative1;
	private CommentAdapter adapter;
	private PbasisAdapter adapter2;
	private Myscrollview myscrollview;

	/**
	 * initview must run before the two requests, because their callbacks write into the views it
	 * looks up. plist is read from the Intent extra "plist", so the caller must put the product
	 * there. The spinner started here is closed in getdata's callbacks.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		// 接收Avtivity传过来的数据
		plist = getIntent().getParcelableExtra("plist");
		
		initview();
		Iffavor(plist.getUuid());
		getdata();
	}

	/**
	 * Asks the server whether the signed-in user has favorited this product and sets both the icon
	 * and Isfavor. With an empty token no request is sent and Isfavor keeps its default false.
	 */
	private void Iffavor(String puuid) {
		//判断是否收藏了此商品
		String token = SingleToken.getToken();
		if (!token.isEmpty()) {
			// 1.找到服务器
			// 2.传递参数
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// The request carries the token encrypted, the plain timestamp, and token plus
			// timestamp encrypted together, all with the same DES key. The other POSTs in this
			// class build the same three values.
			params.put("token",DesUtil.encrypt(token,SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
			params.put("puuid", plist.getUuid());
			HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/if_productfavorite.do", params,new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jo = new JSONObject(response);
						String resp = jo.getString("resp");
						// The server reports "favorited" as resp "99"; any other value is treated
						// as not favorited.
						if ("99".equals(resp)) {
							Isfavor = true;
							top_view_favor.setImageResource(R.drawable.ab_fav_active);
						}else {
							top_view_favor.setImageResource(R.drawable.ic_shoucang);
							Isfavor = false;
						}
						
					} catch (JSONException e) {
						// Reached when the body is not JSON or has no resp field.
						ToastUtils.showToast(getApplicationContext(),
								"网络连接错误！");
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}
		
	}

	/**
	 * Loads the full product with a GET, putting the product uuid and the current area number in
	 * the query string.
	 */
	private void getdata() {
		// 请求数据
		String url = "http://203.0.113.10:82/shopapp/get_product.do?puuid=" + plist.getUuid()+"&areaNo="+Singlecity.getAreaNo();
		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(DetailActivity.this,"网络连接错误！");
				}else {
					DetailData detail = GsonUtils.parseJSON(response,DetailData.class);
					data = detail.getData();
					// shelve is true when data is null. Only an explicit false from isShelve stops
					// add-to-cart and buy-now from taking clicks and relabels them.
					boolean shelve = data == null || data.isShelve();
					if (!shelve) {
						btn_add2cart2.setClickable(false);
						btn_buynow2.setClickable(false);
						btn_add2cart2.setText("商品下架");
						btn_buynow2.setText("已告罄");
					}
					if (data != null) {
						store = data.getStore();
						// With zero or negative stock only the first quantity box is locked;
						// et_count2 stays editable.
						if (store <= 0) {
							et_count.setFocusable(false);
							et_count.setEnabled(false);
						}
						// 数据不为空
						List<Pbasis> pbases = data.getPbases();
						// The attribute list and, further down, the comment list are handed to the
						// adapters built in initview, which feed the two ListViews.
						adapter2.setPbasisList(pbases);
						tv_productName.setText(data.getProductName() + "");
						tv_sailprice.setText("￥" + data.getSailPrice());
						tv_marketprice.setText("￥" + data.getMarketPrice());
						//已售
						tv_shouliang.setText("已售: "+data.getSailNum()+"件");
						tv_goodName.setText("商品名称："+data.getProductName());
						tv_goodNum.setText("商品编号："+data.getProductNo());
						tv_goodUptime.setText("上架时间："+data.getCreateTime());
						tv_goodAddress.setText("产地："+data.getAreaNo());
						String brand = data.getBrand();
						if (brand==null||"".equals(brand)) {
							tv_goodbrand.setVisibility(View.GONE);
						}else {
							tv_goodbrand.setText("品牌："+brand);
						}
						tv_goodweight.setText("重量："+data.getProductWeight()+"g");
						tv_address.setText(""+Singlecity.getAreaName());
		        		
		        		String productDesc = data.getProductDesc();
		        		// The description HTML is parsed so that each img tag can be given width
		        		// 100% and height auto, which makes images scale to the WebView width. For
		        		// example, an img with src a.png gains width="100%" height="auto".
		        		Document doc_Dis = Jsoup.parse(productDesc);
		        		Elements ele_Img = doc_Dis.getElementsByTag("img");
		        		if (ele_Img.size() != 0) {	
		        			for(Element e_Img : ele_Img){		        				
		        				e_Img.attr("width", "100%");
		        				e_Img.attr("height", "auto");
		        			}
		        		}		        		
		        		// The edited document is turned back into a string, so the WebView shows
		        		// the resized markup rather than the server's.
		        		String newHtmlContent = doc_Dis.toString();		        		
		        		webviewdetail.loadDataWithBaseURL("",newHtmlContent, "text/html",
		        				"utf-8", "");
						List<CommentList> commentList = data.getCommentList();
						adapter.setCommentList(commentList);
					}
					// Closes the onCreate spinner once a JSON body has been handled;
					// onErrorResponse closes it on a network error.
					disMissDialog();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(DetailActivity.this,"网络连接错误！");
				disMissDialog();
			}
		});
	}

	/**
	 * Looks up and wires every view. The cart-count request is started here, so the badge begins
	 * loading before the product data does.
	 */
	private void initview() {
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_shuxing = (Button) findViewById(R.id.btn_shuxing);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		linear_spsx = findViewById(R.id.linear_Spsx);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		adapter = new CommentAdapter(this);
		lv_comment.setAdapter(adapter);
		lv_pbasicx = (ListView) findViewById(R.id.lv_pbasis);
		adapter2 = new PbasisAdapter(this);
		lv_pbasicx.setAdapter(adapter2);
		btn_detail.setOnClickListener(this);
		btn_shuxing.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		findViewById(R.id.Detail_back).setOnClickListener(this);
		btn_add2cart2 = (Button) findViewById(R.id.btn_add2cart2);
		btn_buynow2 = (Button) findViewById(R.id.btn_buynow2);
		btn_add2cart2.setOnClickListener(this);
		btn_buynow2.setOnClickListener(this);
		findViewById(R.id.btn_sub).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_sub2).setOnClickListener(this);
		findViewById(R.id.btn_add2).setOnClickListener(this);
		findViewById(R.id.iv_cart).setOnClickListener(this);
		tv_cart2 = (TextView) findViewById(R.id.iv_cart2);
		tv_cart2.setOnClickListener(this);
		updateCartNum();
		
		//收藏按钮
		top_view_favor = (ImageView) findViewById(R.id.top_view_favor);
		top_view_favor.setOnClickListener(this);
		
		// 商品详情web
		webviewdetail = (WebView) findViewById(R.id.webview_detail);	
		// Asks the WebView to lay the description out at screen width and to start zoomed out to
		// fit.
		webviewdetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewdetail.getSettings().setLoadWithOverviewMode(true);
		
		// 获取屏幕宽度
		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();	
		// Using screenWidth for both sides makes the product image a square as wide as the screen,
		// for example 1080 by 1080 on a 1080-pixel-wide display.
		int screenWidth = display.getWidth();
		// 正方形图片尺寸
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
				screenWidth);
		// 将图片设置为使用screenWidth
		iv_product = (ImageView) findViewById(R.id.iv_product);
		iv_product.setLayoutParams(params);
		// 商品售价控件
		tv_sailprice = (TextView) findViewById(R.id.tv_sailprice);
		// 市场价格
		tv_marketprice = (TextView) findViewById(R.id.tv_marketprice);
		// 商品标题
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		//出售数量
		tv_shouliang = (TextView) findViewById(R.id.tv_shouliang);
		//订单最后配送
		tv_kuaidi = (TextView) findViewById(R.id.tv_kuaidi);
		//送货地
		tv_address = (TextView) findViewById(R.id.tv_address);
		//商品库存
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		
		//属性
		tv_goodName = (TextView) findViewById(R.id.tv_goodName);
		tv_goodNum = (TextView) findViewById(R.id.tv_goodNum);
		tv_goodUptime = (TextView) findViewById(R.id.tv_goodUptime);
		tv_goodAddress = (TextView) findViewById(R.id.tv_goodAddress);
		tv_goodbrand = (TextView) findViewById(R.id.tv_goodbrand);
		tv_goodweight = (TextView) findViewById(R.id.tv_goodweight);		
		
		// 商品数量
		et_count = (EditText) findViewById(R.id.et_count);
		// Both boxes start at count, which is 1, with the cursor placed after the text.
		String s = count+"";
		// This setText runs before the watcher is attached, so it does not trigger the watcher.
		// That ordering also means et_count2 is assigned before any edit can reach the watcher
		// code that uses it.
		et_count.setText(s); // 设置初始值
		et_count.setSelection(s.length());
		// 监听数量的变化
		et_count.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Runs after every change, including the setText calls inside it, so those calls run
			// this method again. Empty text is ignored and count keeps its last value. A nonzero
			// value within stock updates count but is not copied into et_count2.
			public void afterTextChanged(Editable s) {
				String strpnum = et_count.getText().toString();
				if (strpnum == null || "".equals(strpnum)) {
					return;
				}
				int pnum = Integer.parseInt(strpnum);
				// While stock is unknown or zero, only a toast is shown and count is left
				// unchanged.
				if (store<=0) {
					ToastUtils.showToast(getApplicationContext(),"该商品很抢手已经卖光了！");
				} else if (pnum <= store) {
					String str = "";
					if (pnum == 0) {
						str = "1";
						et_count.setText(str);
						et_count.setSelection(str.length());
						et_count2.setText(str);
						et_count2.setSelection(str.length());
						count = 1;
					} else {
						count = pnum;
					}
				}else {
					// Input above stock is cut back to store. That setText runs this watcher again
					// with pnum equal to store, which sets count. For example, with store 5,
					// typing 8 shows "5", sets count to 5 and shows the toast.
					String str = store+"";
					et_count.setText(str);
					et_count.setSelection(str.length());
					ToastUtils.showToast(getApplicationContext(), "库存紧张，最多只能买"+store+"件额！");
				}
			}
		});
		
		// 商品数量
		et_count2 = (EditText) findViewById(R.id.et_count2);
		//初始化
		et_count2.setText(s); // 设置初始值
		et_count2.setSelection(s.length());
		// 监听数量的变化
		et_count2.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Has no stock check of its own. A nonzero value sets count and is copied into
			// et_count, whose watcher then applies the cap. For example, with store 3, typing 7
			// here leaves et_count showing 3 and count at 3, while this box still shows 7.
			public void afterTextChanged(Editable s) {
				String strpnum = et_count2.getText().toString();
				
				if (strpnum == null || "".equals(strpnum)) {
					return;
				}
				int pnum = Integer.parseInt(strpnum);
				if (pnum == 0) {
					String str =  "1";
					et_count.setText(str);
					et_count.setSelection(str.length());
					et_count2.setText(str);
					et_count2.setSelection(str.length());
					count = 1;
				}else {
					count = pnum;
					et_count.setText(strpnum);
				}
				
			}
			
		});
		// Fills the header from the passed Plist so something shows while get_product loads.
		// getdata later overwrites the name and prices.
		if (plist != null) {
			// 首页数据不为空
			UILUtils.displayImage(plist.getPicImg(), iv_product);
			tv_productName.setText(plist.getProductName() + "");
			tv_sailprice.setText("￥ " + plist.getSailPrice());
			tv_marketprice.setText("￥ " + plist.getMarketPrice());
			// Draws the market price with a strike-through, so it reads as the original price next
			// to the sale price.
			tv_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		}
		rlayout_goodsdetail_bottm = findViewById(R.id.rlayout_goodsdetail_bottm);
		relative1 = findViewById(R.id.relative1);
		linear1 = findViewById(R.id.linear1);
		myscrollview = (Myscrollview) findViewById(R.id.scrollView1);
		// Scrolls the page to the top; the scroll listener does nothing.
		myscrollview.smoothScrollTo(0, 0);
		myscrollview
				.setOnScrollChangedListener(new Myscrollview.onScrollChangedlistener() {
					public void onscrollchanged(View v,
							int scrolltop) {
					}
				});
	}

	/**
	 * Delegates to CartNumUtil to fill tv_cart2. It runs at start-up, on return from the cart, and
	 * after each add_cart response that carries a msg.
	 */
	private void updateCartNum() {
		//更新购物车数量
		CartNumUtil.GetcartNum(this, tv_cart2);
	}

	/**
	 * One handler serves every button, chosen by view id. The paired ids btn_add/btn_add2,
	 * btn_sub/btn_sub2 and iv_cart/iv_cart2 behave the same.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
		case R.id.btn_add2:
			if (store<=0) {
				ToastUtils.showToast(getApplicationContext(),"该商品很抢手已经卖光了！");
			} else {
				// count is raised without a cap here. The setText calls fire both watchers, and
				// et_count's watcher pulls count back to store when the new value exceeds it.
				count++;		
				String s = count+"";
				et_count.setText(count + "");
				et_count2.setText(count + "");
				et_count.setSelection(s.length());
				et_count2.setSelection(s.length());
			}
			break;
		case R.id.Detail_back:
			DetailActivity.this.finish();
			break;
		// The icon is switched at once, before the server answers; Isfavor changes only in the
		// request's success callback.
		case R.id.top_view_favor:	
			String uuid  = plist.getUuid();			
			if (Isfavor) {
				top_view_favor.setImageResource(R.drawable.ic_shoucang);
				delFavor(uuid);
			}else {
				top_view_favor.setImageResource(R.drawable.ab_fav_active);
				collectfavor();
			}
			break;
		case R.id.btn_sub:
		case R.id.btn_sub2:
			// These buttons never take count below 1.
			if (count != 1) {
				count--;
				String s = count+"";
				et_count.setText(count + "");
				et_count2.setText(count + "");
				et_count.setSelection(s.length());
				et_count2.setSelection(s.length());
			}
			break;

		// 商品详情
		case R.id.btn_detail:
			webviewdetail.setVisibility(View.VISIBLE);
			linear_spsx.setVisibility(View.GONE);
			lv_comment.setVisibility(View.GONE);
			btn_detail.setBackgroundResource(R.drawable.btn_detail_sel);
			btn_detail.setTextColor(getResources().getColor(R.color.white));		
			btn_shuxing.setBackgroundResource(R.drawable.btn_shuxing_nor);
			btn_shuxing.setTextColor(getResources().getColor(R.color.green));
			btn_comment.setBackgroundResource(R.drawable.btn_comment_nor);
			btn_comment.setTextColor(getResources().getColor(R.color.green));
			break;
		// 商品属性
		case R.id.btn_shuxing:
			webviewdetail.setVisibility(View.GONE);
			linear_spsx.setVisibility(View.VISIBLE);
			lv_comment.setVisibility(View.GONE);
			btn_shuxing.setBackgroundResource(R.drawable.btn_shuxing_sel);
			btn_shuxing.setTextColor(getResources().getColor(R.color.white));
			btn_detail.setBackgroundResource(R.drawable.btn_detail_nor);
			btn_detail.setTextColor(getResources().getColor(R.color.green));
			btn_comment.setBackgroundResource(R.drawable.btn_comment_nor);
			btn_comment.setTextColor(getResources().getColor(R.color.green));
			break;
		// 商品评论
		case R.id.btn_comment:
			webviewdetail.setVisibility(View.GONE);
			linear_spsx.setVisibility(View.GONE);
			lv_comment.setVisibility(View.VISIBLE);
			btn_comment.setBackgroundResource(R.drawable.btn_comment_sel);
			btn_comment.setTextColor(getResources().getColor(R.color.white));
			btn_shuxing.setBackgroundResource(R.drawable.btn_shuxing_nor);
			btn_shuxing.setTextColor(getResources().getColor(R.color.green));
			btn_detail.setBackgroundResource(R.drawable.btn_detail_nor);
			btn_detail.setTextColor(getResources().getColor(R.color.green));
			break;
		//购物车
		case R.id.iv_cart2:			
		case R.id.iv_cart:
			go2cart();
			break;
		// Both purchase buttons check the local stock first; preAdd2cart then asks the server to
		// validate the order.
		case R.id.btn_add2cart2:
			if (store<=0) {
				ToastUtils.showToast(getApplicationContext(),"该商品很抢手已经卖光了！");
			} else {
				preAdd2cart();
			}
			break;
		// 立即购买
		case R.id.btn_buynow2:
			if (store<=0) {
				ToastUtils.showToast(getApplicationContext(),"该商品很抢手已经卖光了！");
			} else {
				btn_buynow();
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * Without a token this opens the login screen. With one, it opens the cart for a result so
	 * that onActivityResult can refresh the badge on return.
	 */
	private void go2cart() {
		String token = SingleToken.getToken();		
		if (token == null || "".equals(token)) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,CartActivity.class);			
			startActivityForResult(intent,0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the badge for any request and result code, including when the user just backs
		// out of the cart.
		updateCartNum();
	}

	/**
	 * Sends the save request only when a non-empty token exists. Only success true sets Isfavor
	 * and shows a toast; false or a missing field leaves the state unchanged.
	 */
	private void collectfavor() {
		//收藏此商品
		String token = SingleToken.getToken();
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token,SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
			params.put("puuid", plist.getUuid());
			HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/save_productfavorite.do", params,new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jo = new JSONObject(response);
						boolean success = jo.getBoolean("success");
						if (success) {
							ToastUtils.showToast(getApplicationContext(), "收藏成功");
							Isfavor = true;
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

	/**
	 * Removes the favorite for the given uuid. Isfavor is cleared only when the response reports
	 * success.
	 */
	private void delFavor(String uuid) {
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token,SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
			params.put("puuid",uuid+"");
			HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/del_productfavorite.do", params,new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jo = new JSONObject(response);
						boolean success = jo.getBoolean("success");
						if (success) {
							ToastUtils.showToast(getApplicationContext(), "取消收藏");
							Isfavor = false;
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

	/**
	 * Same path as add-to-cart, but with Isbuynow set so that a successful add opens the cart.
	 */
	private void btn_buynow() {
		Isbuynow  = true;
		preAdd2cart();
	}

	/**
	 * First step of a two-step add: carts_val checks the product, area and quantity, and only
	 * success true goes on to Add2cart. Otherwise the server's msg is shown. Without a token the
	 * login screen opens and no request is sent.
	 */
	private void preAdd2cart() {
		//添加购物车前预验证
		String token = SingleToken.getToken();
		
		if (token == null || "".equals(token)) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
		
		// count is read again from et_count, so the quantity sent is what the first box shows.
		// Empty text keeps the previous count.
		String strcout = et_count.getText().toString();
		if (!"".equals(strcout)) {
			count = Integer.parseInt(strcout);
		}
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token",DesUtil.encrypt(token,SingleDESkey.getDESkey()));
			params.put("stamp",timeStamp);
			params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
			params.put("puuid", plist.getUuid());
			params.put("areaNo", Singlecity.getAreaNo());
			params.put("pnum",count+"");
			
			HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/carts_val.do", params,new VolleyListener() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject jo = new JSONObject(response);
						// msg is read before success, so a body without msg throws here and the
						// catch skips the whole response, even when success is true.
						String msg = jo.getString("msg");
						boolean success = jo.getBoolean("success");
						if (success) {
							Add2cart();
						}else if (msg != null) {
							ToastUtils.showToast(getApplicationContext(), msg+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println(error);
				}
			});
		}
	}
		//添加购物车
		private void Add2cart() {
			// Second step: repeats preAdd2cart's token and quantity handling, then posts the same
			// parameters to add_cart.
			String token = SingleToken.getToken();
			
			if (token == null || "".equals(token)) {
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			
			String strcout = et_count.getText().toString();
			if (!"".equals(strcout)) {
				count = Integer.parseInt(strcout);
			}
			
			if (token != null && !"".equals(token)) {
				Map<String, String> params = new HashMap<String, String>();
				String timeStamp = TimeUtil.timeStamp();
				params.put("token",DesUtil.encrypt(token,SingleDESkey.getDESkey()));
				params.put("stamp",timeStamp);
				params.put("encyStr", DesUtil.encrypt(token+timeStamp,SingleDESkey.getDESkey()));
				params.put("puuid", plist.getUuid());
				params.put("areaNo", Singlecity.getAreaNo());
				params.put("pnum",count+"");
				
				HTTPUtils.post(this,"http://203.0.113.10:82/shopapp/add_cart.do", params,new VolleyListener() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						try {
							JSONObject jo = new JSONObject(response);
							String msg = jo.getString("msg");
							boolean success = jo.getBoolean("success");
							// Any msg is shown and the badge refreshed whatever success says. The
							// cart opens only when both Isbuynow and success hold, and Isbuynow is
							// cleared after it opens.
							if (msg != null) {
								ToastUtils.showToast(getApplicationContext(), msg+"");
								updateCartNum();
							}
							if (Isbuynow&&success) {
								go2cart();
								Isbuynow = false;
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
