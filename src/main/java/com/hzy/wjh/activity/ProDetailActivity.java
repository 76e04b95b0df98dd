/*
 * Shows the detail page for one product passed in the launching Intent. The views are filled first
 * from that Product and then from a get_product response parsed into Detail. onCreate builds the
 * views, asks the server whether the product is a favourite and requests the full details; all of
 * this runs asynchronously through HTTPUtils callbacks that write back into shared fields. The
 * quantity held in count and mirrored in the two quantity fields is limited by store, which stays
 * 0 until the detail response arrives. Favourite, add-to-cart and buy-now requests all send the
 * same encrypted token, timestamp and encyStr triple built from SingleToken and SingleDESkey.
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
import com.hzy.wjh.bean.Product;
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

/**
 * Implements OnClickListener so every control registered in initview is routed through the single
 * onClick switch.
 */
public class ProDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_product;

	private TextView tv_sailprice;

	private TextView tv_marketprice;

	private TextView tv_productName;

	private TextView tv_shouliang;

	private TextView tv_kuaidi;

	private TextView tv_address;

	private TextView tv_kucun;

	private EditText et_count;

	private WebView webviewdetail;

	private Button btn_detail;

	private Button btn_shuxing;

	private Button btn_comment;

	private View linear_spsx;

	private ListView lv_comment;

	private CommentAdapter adapter;

	private PbasisAdapter adapter2;

	private TextView tv_goodName;

	private TextView tv_goodNum;

	private TextView tv_goodUptime;

	private TextView tv_goodAddress;

	private TextView tv_goodbrand;

	private TextView tv_goodweight;

	private ImageView top_view_favor;

	/**
	 * Product from the Intent extra "Prolist"; its puuid identifies the product in every request,
	 * and its image, name and prices fill the page before the server answers.
	 */
	private Product product;

	/**
	 * Start and end times from the Intent; the countdown runnable compares them with the current
	 * time once a second.
	 */
	private String endDate;

	private String startDate;

	private TextView tv_time;

	/**
	 * Quantity to buy, starting at 1. The quantity watchers and the plus and minus buttons keep it
	 * in step with et_count and et_count2, and Add2cart re-reads it from et_count before each
	 * add-to-cart request.
	 */
	int count = 1;

	/**
	 * Stock from the detail response, 0 until that response arrives. Until then the add,
	 * add-to-cart and buy-now buttons only toast, and the et_count watcher neither limits nor
	 * records a typed positive quantity.
	 */
	int store;

	private TextView tv_cart2;

	private EditText et_count2;

	private View rlayout_goodsdetail_bottm;

	private View linear1;

	private View relative1;

	/**
	 * Parsed detail payload, set from each detail response whether or not it carries a data
	 * object; the page is filled only when it is non-null.
	 */
	private Detail data;

	private ListView lv_pbasicx;

	/**
	 * Whether the product is a favourite; set by the if_productfavorite check and changed
	 * afterwards only when a save or delete request reports success.
	 */
	boolean Isfavor;

	private Myscrollview myscrollview;

	/**
	 * Set by btn_buynow so that the next successful add_cart response opens the cart; cleared only
	 * once that happens.
	 */
	boolean Isbuynow;

	/**
	 * The layout must be set before initview looks up views, and initview must run before both
	 * requests, because their callbacks write into the views and adapters it creates. The spinner
	 * shown here is dismissed in getdata's callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prodetail);
		product = (Product) getIntent().getSerializableExtra("Prolist");
		endDate = getIntent().getStringExtra("endDate");
		startDate = getIntent().getStringExtra("startDate");
		showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
		initview();
		Iffavor(product.getPuuid());
		getdata();
	}

	/**
	 * Runs only when a non-empty token exists. A resp of "99" marks the product as a favourite and
	 * shows the active icon; any other resp shows the plain icon. The request body uses
	 * product.getPuuid() rather than the argument.
	 */
	private void Iffavor(String puuid) {
		String token = SingleToken.getToken();
		if (!token.isEmpty()) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			// Each authenticated request sends the DES-encrypted token, the timestamp, and
			// encyStr, the DES encryption of the token followed by that same timestamp, all under
			// the key from SingleDESkey.
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", product.getPuuid());

			HTTPUtils.post(ProDetailActivity.this, "http://203.0.113.10:82/shopapp/if_productfavorite.do",
					params, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							try {
								JSONObject json = new JSONObject(response);
								String resp = json.getString("resp");
								if ("99".equals(resp)) {
									Isfavor = true;
									top_view_favor.setImageResource(R.drawable.ab_fav_active);
								} else {
									top_view_favor.setImageResource(R.drawable.ic_shoucang);
									Isfavor = false;
								}

							} catch (JSONException e) {
								// A body that is not a JSON object with a resp string ends here
								// with a network-error toast; a Volley error is ignored and the
								// icon stays as laid out.
								ToastUtils.showToast(getApplicationContext(), "网络连接错误！");
								e.printStackTrace();
							}

						}
					});
		}
	}

	/**
	 * Loads full details for the current area with a GET carrying puuid and areaNo in the query
	 * string. It then fills the attribute and comment adapters, the text views and the description
	 * WebView.
	 */
	private void getdata() {
		String url = "http://203.0.113.10:82/shopapp/get_product.do" + "?puuid=" + product.getPuuid()
				+ "&areaNo=" + Singlecity.getAreaNo();
		HTTPUtils.get(ProDetailActivity.this, url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(ProDetailActivity.this, "网络连接错误！");
				disMissDialog();
			}

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				// A body that JsonUtil rejects shows an error toast instead of being parsed.
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(ProDetailActivity.this, "网络连接错误！");
				} else {
					DetailData detail = GsonUtils.parseJSON(response, DetailData.class);
					data = detail.getData();
					if (data != null) {
						store = data.getStore();
						// With no stock, the first quantity field is made unfocusable and disabled
						// so it cannot be edited.
						if (store <= 0) {
							et_count.setFocusable(false);
							et_count.setEnabled(false);
						}
						List<Pbasis> pbases = data.getPbases();
						adapter2.setPbasisList(pbases);
						tv_productName.setText(data.getProductName() + "");
						// The sale price still comes from the Intent's Product, while the
						// struck-through market price is replaced by the server's sailPrice.
						tv_sailprice.setText("￥ " + product.getProPrice());
						tv_marketprice.setText("￥ " + data.getSailPrice());

						tv_shouliang.setText("已售: " + data.getSailNum() + "件");
						tv_goodName.setText("商品名称：" + data.getProductName());
						tv_goodNum.setText("商品编号：" + data.getProductNo());
						tv_goodUptime.setText("上架时间：" + data.getCreateTime());
						tv_goodAddress.setText("产地：" + data.getAreaNo());
						tv_goodbrand.setText("品牌：" + data.getBrand());
						tv_goodweight.setText("重量：" + data.getProductWeight() + "kg");
						tv_address.setText("" + Singlecity.getAreaName());

						// 更改图片大小
						String productDesc = data.getProductDesc();
						// Jsoup parses the HTML description, and each img tag gets width 100% and
						// height auto so images scale to the WebView width with their aspect ratio
						// kept. The rewritten document is loaded with an empty base URL.
						Document doc_Dis = Jsoup.parse(productDesc);
						Elements ele_Img = doc_Dis.getElementsByTag("img");
						if (ele_Img.size() != 0) {
							for (Element e_Img : ele_Img) {
								e_Img.attr("width", "100%");
								e_Img.attr("height", "auto");

							}
						}
						String newHtmlContent = doc_Dis.toString();
						webviewdetail.loadDataWithBaseURL("", newHtmlContent, "text/html", "utf-8", "");
						List<CommentList> commentList = data.getCommentList();
						adapter.setCommentList(commentList);

					}
					disMissDialog();
				}
			}
		});

	}

	/**
	 * Looks up views, wires click listeners and adapters, starts the countdown, sizes the product
	 * image and installs the quantity watchers. It reads only Intent data, so it can run before
	 * any response arrives.
	 */
	private void initview() {

		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_shuxing = (Button) findViewById(R.id.btn_shuxing);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		top_view_favor = (ImageView) findViewById(R.id.top_view_favor);
		top_view_favor.setOnClickListener(this);

		linear_spsx = findViewById(R.id.linear_Spsx);

		lv_comment = (ListView) findViewById(R.id.lv_comment);
		adapter = new CommentAdapter(this);
		tv_cart2 = (TextView) findViewById(R.id.iv_cart2);
		tv_cart2.setOnClickListener(this);
		// updateCartNum writes into tv_cart2, so it runs only after that view has been found.
		updateCartNum();

		lv_pbasicx = (ListView) findViewById(R.id.lv_pbasis);
		adapter2 = new PbasisAdapter(this);
		lv_pbasicx.setAdapter(adapter2);
		lv_comment.setAdapter(adapter);

		btn_detail.setOnClickListener(this);
		btn_shuxing.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		// 商品倒计时
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The runnable runs at once and then posts itself again every 1000 ms, so the countdown
		// text refreshes once a second. When compareTime holds, it counts from now to startDate;
		// otherwise it counts from now to endDate.
		tv_time.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (TimeUtil.compareTime(startDate, TimeUtil.GetNowTime())) {
					// 即将开始
					tv_time.setText(TimeUtil.DownCount(TimeUtil.GetNowTime(), startDate) + "后开始");
				} else {
					// 已经开始
					tv_time.setText(TimeUtil.DownCount(endDate, TimeUtil.GetNowTime()) + "后结束");
				}
				tv_time.postDelayed(this, 1000);
			}
		}, 0);

		findViewById(R.id.Detail_back).setOnClickListener(this);
		findViewById(R.id.btn_add2cart2).setOnClickListener(this);
		findViewById(R.id.btn_sub).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_sub2).setOnClickListener(this);
		findViewById(R.id.btn_add2).setOnClickListener(this);
		findViewById(R.id.btn_buynow2).setOnClickListener(this);
		findViewById(R.id.top_view_favor).setOnClickListener(this);
		findViewById(R.id.iv_cart).setOnClickListener(this);
		findViewById(R.id.iv_cart2).setOnClickListener(this);

		webviewdetail = (WebView) findViewById(R.id.webview_detail);
		webviewdetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webviewdetail.getSettings().setLoadWithOverviewMode(true);

		iv_product = (ImageView) findViewById(R.id.iv_product);
		// 获得屏幕宽度
		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		final int screenWidth = display.getWidth();
		// Square params of screen width by screen width make the product image fill the width as a
		// square, for example 1080 by 1080 pixels on a screen 1080 pixels wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);

		iv_product = (ImageView) findViewById(R.id.iv_product);
		iv_product.setLayoutParams(params);

		tv_sailprice = (TextView) findViewById(R.id.tv_sailprice);
		tv_marketprice = (TextView) findViewById(R.id.tv_marketprice);
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		tv_shouliang = (TextView) findViewById(R.id.tv_shouliang);
		tv_kuaidi = (TextView) findViewById(R.id.tv_kuaidi);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		tv_goodName = (TextView) findViewById(R.id.tv_goodName);
		tv_goodNum = (TextView) findViewById(R.id.tv_goodNum);
		tv_goodUptime = (TextView) findViewById(R.id.tv_goodUptime);
		tv_goodAddress = (TextView) findViewById(R.id.tv_goodAddress);
		tv_goodbrand = (TextView) findViewById(R.id.tv_goodbrand);
		tv_goodweight = (TextView) findViewById(R.id.tv_goodweight);

		if (product != null) {
			UILUtils.displayImage(product.getPicImg(), iv_product);
			tv_productName.setText(product.getProductName() + "");
			tv_sailprice.setText("￥ " + product.getProPrice());
			tv_marketprice.setText("￥ " + product.getSailPrice());
			tv_marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

		et_count = (EditText) findViewById(R.id.et_count);
		// Both quantity fields start at count, which is 1, with the cursor placed after the text.
		String str = count + "";
		et_count.setText(str);
		et_count.setSelection(str.length());

		et_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed quantities are handled in three ways: 0 becomes 1 in both fields, a value
				// within store becomes count, and a value above a positive store is replaced by
				// store with a toast. With store 5, typing 8 writes "5"; that write runs this
				// watcher again, which then sets count to 5. Because each rewrite re-enters the
				// watcher, every rewrite must land on a value that stops changing.
				String strpnum = et_count.getText().toString();
				if (strpnum != null && !"".equals(strpnum)) {
					int pnum = Integer.parseInt(strpnum);

					if (pnum <= store) {
						if (pnum == 0) {
							String str = "1";
							et_count.setText(str);
							et_count.setSelection(str.length());
							et_count2.setText(str);
							et_count2.setSelection(str.length());
							count = 1;
						} else {
							count = pnum;
						}
					} else if (store > 0) {
						String str = store + "";
						et_count.setText(str);
						et_count.setSelection(str.length());
						ToastUtils.showToast(getApplicationContext(), "库存紧张，最多只能买" + store + "件额！");
					}
				}
			}
		});

		et_count2 = (EditText) findViewById(R.id.et_count2);
		et_count2.setText(str);
		et_count2.setSelection(str.length());

		et_count2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the first watcher, this one does not compare with store. It records any
				// nonzero value in count and copies it into et_count, whose own watcher then
				// applies the store limit to et_count and count.
				String strpnum = et_count2.getText().toString();
				if (strpnum != null && !"".equals(strpnum)) {
					int pnum = Integer.parseInt(strpnum);

					if (pnum == 0) {
						String str = "1";
						et_count.setText(str);
						et_count.setSelection(str.length());
						et_count2.setText(str);
						et_count2.setSelection(str.length());
						count = 1;
					} else {
						count = pnum;
						et_count.setText(strpnum);
					}
				}

			}
		});

		rlayout_goodsdetail_bottm = findViewById(R.id.rlayout_goodsdetail_bottm);
		relative1 = findViewById(R.id.relative1);
		linear1 = findViewById(R.id.linear1);

		// 关联滑动事件布局
		myscrollview = (Myscrollview) findViewById(R.id.scrollView1);
		// Scrolls to the top when the page opens; the registered scroll listener has an empty
		// body.
		myscrollview.smoothScrollTo(0, 0);
		// 滑动距离监听
		myscrollview.setOnScrollChangedListener(new Myscrollview.onScrollChangedlistener() {
			@Override
			public void onscrollchanged(View v, int scrolltop) {

			}
		});

	}

	// 设置购物车数量
	private void updateCartNum() {
		// CartNumUtil fills tv_cart2 with the cart count; this is called at start-up and after
		// every add_cart response.
		CartNumUtil.GetcartNum(this, tv_cart2);
	}

	// 点击事件
	@Override
	public void onClick(View v) {

		// Dispatches clicks by view id; paired ids share one case, so the two sets of plus, minus
		// and cart controls behave alike.
		switch (v.getId()) {
		case R.id.Detail_back:
			finish();
			break;
		// The icon switches at once, before the server answers, while Isfavor changes only in the
		// request callbacks on success.
		case R.id.top_view_favor:
			String uuid = product.getPuuid();
			Product.clone(product);
			if (Isfavor) {
				top_view_favor.setImageResource(R.drawable.ic_shoucang);
				delFavor(uuid);
			} else {
				top_view_favor.setImageResource(R.drawable.ab_fav_active);
				collectfavor();
			}
			break;
		case R.id.btn_add:
		case R.id.btn_add2:
			// Plus is blocked while store is 0 or less. Otherwise count rises by one and both
			// fields are rewritten, which runs their watchers and pulls et_count back to store if
			// the new value exceeds it.
			if (store <= 0) {
				ToastUtils.showToast(getApplicationContext(), "该商品很抢手已经卖光了！");
			} else {
				count = count + 1;
				et_count.setText(count + "");
				et_count2.setText(count + "");
			}
			break;
		case R.id.btn_sub:
		case R.id.btn_sub2:
			// Minus never takes count below 1.
			if (count != 1) {
				count = count - 1;
				et_count.setText(count + "");
				et_count2.setText(count + "");
			}
			break;

		// Each of the three tab buttons shows exactly one of the description WebView, the
		// attribute list or the comment list. The chosen button is drawn selected with white text,
		// and the other two unselected with green text.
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
		case R.id.iv_cart2:
		case R.id.iv_cart:
			go2cart();
			break;

		case R.id.btn_add2cart2:
			if (store <= 0) {
				ToastUtils.showToast(getApplicationContext(), "该商品很抢手已经卖光了！");
			} else {
				Add2cart();
			}

			break;
		case R.id.btn_buynow2:
			if (store <= 0) {
				ToastUtils.showToast(getApplicationContext(), "该商品很抢手已经卖光了！");
			} else {
				btn_buynow();
			}
			break;

		default:
			break;
		}

	}

	// 取消收藏
	private void delFavor(String uuid) {
		// Removes the product from favourites when the token is non-null; a success flag of true
		// toasts and clears Isfavor.
		String token = SingleToken.getToken();
		if (token != null) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", uuid + "");
			HTTPUtils.post(ProDetailActivity.this, "http://203.0.113.10:82/shopapp/del_productfavorite.do",
					params, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							try {
								JSONObject json = new JSONObject(response);
								boolean success = json.getBoolean("success");
								if (success) {
									ToastUtils.showToast(getApplicationContext(), "取消收藏");
									Isfavor = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	// 收藏商品
	private void collectfavor() {
		// Adds the product to favourites when a non-empty token exists; a success flag of true
		// toasts and sets Isfavor.
		String token = SingleToken.getToken();
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", product.getPuuid());
			HTTPUtils.post(ProDetailActivity.this, "http://203.0.113.10:82/shopapp/save_productfavorite.do",
					params, new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							try {
								JSONObject json = new JSONObject(response);
								boolean success = json.getBoolean("success");
								if (success) {
									ToastUtils.showToast(getApplicationContext(), "收藏成功");
									Isfavor = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	// 跳转到购物车
	private void go2cart() {
		Intent intent = new Intent(this, CartActivity.class);
		startActivity(intent);

	}

	// 立即购买
	private void btn_buynow() {
		// Buy-now reuses the add-to-cart request and only marks Isbuynow, so that the success
		// callback opens the cart.
		Isbuynow = true;
		Add2cart();

	}

	// 添加购物车
	private void Add2cart() {
		// 获取token
		String token = SingleToken.getToken();
		// 如果没有登陆就跳到登陆界面登陆
		if (token == null || "".equals(token)) {
			// Without a token the login screen opens; the request below is skipped because it
			// checks the token again.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

		// The quantity sent is re-read from et_count, so whatever that field shows wins; an empty
		// field keeps the current count.
		String strcout = et_count.getText().toString();
		if (!"".equals(strcout)) {
			count = Integer.parseInt(strcout);
		}
		if (token != null && !"".equals(token)) {
			Map<String, String> params = new HashMap<String, String>();
			String timeStamp = TimeUtil.timeStamp();
			params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
			params.put("stamp", timeStamp);
			params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
			params.put("puuid", product.getPuuid());
			params.put("areaNo", Singlecity.getAreaNo());
			// pnum carries the quantity and areaNo the current area, alongside the product id and
			// the authentication triple.
			params.put("pnum", count + "");
			HTTPUtils.post(ProDetailActivity.this, "http://203.0.113.10:82/shopapp/add_cart.do", params,
					new VolleyListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A Volley error is shown to the user as the error's string form.
							ToastUtils.showToast(getApplicationContext(), error + "");
						}

						@Override
						public void onResponse(String response) {
							System.out.println(response);
							try {
								JSONObject json = new JSONObject(response);
								String msg = json.getString("msg");
								boolean success = json.getBoolean("success");
								// Any msg from the server is toasted and the cart badge is
								// refreshed whatever success says; only a successful buy-now goes
								// on to the cart screen.
								if (msg != null) {
									ToastUtils.showToast(getApplicationContext(), msg + "");
								}
								// 更新购物车数量
								updateCartNum();

								if (Isbuynow && success) {
									// 点击购买直接跳转到购物车页面
									go2cart();
									Isbuynow = false;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

}
