/*
 * Searches products, optionally limited by a typeUuid from the intent, and shows results in a grid
 * with pull-to-refresh paging and four sort tabs. The pull-to-refresh list holds one row, the
 * inflated header with the GridView, so new data is added to the grid's adapter and then the outer
 * adapter is refreshed. search() builds the request from the text box, area, qtype, pageNo and
 * typeUuid. Each sort tab resets pageNo to 1, chooses a qtype from its own toggle, and searches
 * again. Results from pages after the first are appended, and pageNo only advances when a page
 * brings items.
 */
package com.hzy.wjh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.adapter.Searchadapter;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Search;
import com.hzy.wjh.bean.Searchdata;
import com.hzy.wjh.util.CartNumUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
	private EditText search_input;
	private ListView lv_plist;
	private GridView gv_plist;
	/**
	 * Outer adapter whose only row is headview; it must be notified after the grid changes so the
	 * list redraws its row.
	 */
	private Ladapter mAdapter ;
	private PullToRefreshListView mPullRefreshListView; 
	private View headview,headView2;
	private String qproductname,buuids;
	private String typeUuid;// 从商圈进入显示此商圈下的所有商品需要商圈typeUuid
	private Searchadapter adapter;
	private TextView tv_cartnum;
	/**
	 * qtype starts at 3, the same code the commission tab sends from its false branch; pageNo is
	 * the next page to request.
	 */
	private int qtype=3,pageNo=1;
	/**
	 * Only Isyongjin starts true; the other three start false, and each sort method clears every
	 * flag but its own.
	 */
	boolean Iscomment,Isprice,Isxl,Isyongjin=true;//各排序方式当前是否为降序
	//头---------------------------
	private LinearLayout filter_layout,price_btn,yongjin_btn,xiaoliang_btn;
	private ImageView price_sort,xiaoliang_sort,yongjin_sort; 
	private LinearLayout tab_filter_layout,tab_price_btn,tab_yongjin_btn,tab_xiaoliang_btn;
	private ImageView tab_price_sort,tab_xiaoliang_sort,tab_yongjin_sort,tab_comment_sort; 
	private RelativeLayout storeTabLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		qproductname =getIntent().getStringExtra("qproductname");
		typeUuid =getIntent().getStringExtra("typeUuid");
		initview();
		search();
	}
	
	/**
	 * Refreshes the cart badge; it is also called from onActivityResult so the count is current
	 * after returning from detail or main screens.
	 */
	public void updatecatnum(){
		CartNumUtil.GetcartNum(this, tv_cartnum);
	}
		
	private void initview() {
		 tv_cartnum=(TextView) findViewById(R.id.tv_cartnum);
		updatecatnum();
		findViewById(R.id.frame_home1).setOnClickListener(this);
		findViewById(R.id.frame_home2).setOnClickListener(this);
		findViewById(R.id.frame_home3).setOnClickListener(this);
		findViewById(R.id.frame_home4).setOnClickListener(this);
		
		initHeadTabView();	
		
		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setVisibility(View.VISIBLE);
		back_button.setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
		search_input=(EditText) findViewById(R.id.search_input);
		
		// The grid lives inside this inflated header, which Ladapter returns as its single row.
		headview = getLayoutInflater().inflate(R.layout.headview_search, null);
		// The text box is filled before search() runs in onCreate, so the first request uses the
		// query passed in the intent.
		if(qproductname!=null){
			search_input.setText(qproductname+"");
		}
		gv_plist=(GridView) headview.findViewById(R.id.gv_plist);
		adapter = new Searchadapter(this);
		gv_plist.setAdapter(adapter);
		gv_plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the grid adapter's own list, which search() clears on page
				// 1 and appends to on later pages.
				List<Plist> plist = adapter.getPlist();
				Plist data =plist.get(position);
				Intent intent=new Intent(SearchActivity.this,DetailActivity.class);
				intent.putExtra("plist",data);
				startActivityForResult(intent, 3);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true)	
		.setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
		.setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
		.setReleaseLabel("上拉加载更多");
		
		mAdapter = new Ladapter();
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Pull-down restarts at page 1 so the response handler clears the grid before
				// filling it.
				pageNo =1;
				search();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Pull-up keeps pageNo, which was already advanced by the last non-empty response.
				search();
			}
		});
	}
	
	/**
	 * Always reports one row and returns the same headview, ignoring position and convertView.
	 */
	class Ladapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 1;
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
			return headview;
		}
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updatecatnum();
		// A result code of 3 is passed up and this screen closes too, so a chain of screens opened
		// with request 3 all finish together.
		if(resultCode==3){
			setResult(3);
			finish();
		}
	}
	



	
	/**
	 * 初始化头布局的tab标签
	 */
	void initHeadTabView() {
		
		tab_filter_layout = (LinearLayout) findViewById(R.id.tab_filter_layout);
		tab_yongjin_sort = (ImageView) findViewById(R.id.tab_yongjin_sort);
		tab_xiaoliang_sort = (ImageView) findViewById(R.id.tab_xiaoliang_sort);
		tab_price_sort = (ImageView) findViewById(R.id.tab_price_sort);
		tab_comment_sort = (ImageView) findViewById(R.id.tab_comment_sort);
		tab_yongjin_btn = (LinearLayout) findViewById(R.id.tab_yongjin_btn);
		tab_xiaoliang_btn = (LinearLayout) findViewById(R.id.tab_xiaoliang_btn);
		tab_price_btn = (LinearLayout) findViewById(R.id.tab_price_btn);

		tab_filter_layout.setOnClickListener(this);
		tab_price_btn.setOnClickListener(this);
		tab_xiaoliang_btn.setOnClickListener(this);
		tab_yongjin_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.frame_home1:
				go2main(0);
				break;
			case R.id.frame_home2:
				go2main(1);
				break;
			case R.id.frame_home3:
				go2main(2);
				break;
			case R.id.frame_home4:
				go2main(3);
				break;
			// A typed search drops typeUuid, so the results are no longer limited to the entry
			// category.
			case R.id.search_search:
				pageNo =1;
				typeUuid=null;
				search();
				break;
			case R.id.back_button:
				finish();
				break;
			case R.id.tab_yongjin_btn:
				doSortByYongjin();
				break;
			case R.id.tab_xiaoliang_btn:
				doSortByXiaoliang();
				break;
			case R.id.tab_price_btn:
				doSortByPrice();
				break;
			case R.id.tab_filter_layout:
				doFilter();
				break;
			default:
				break;
			}
	}
	
	private void go2main(int item) {
		Intent intent=new Intent(this,MainActivity.class);
		// CLEAR_TOP closes the activities above an existing MainActivity; curItem tells it which
		// tab to show, 0 to 3.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("curItem", item);
		startActivityForResult(intent, 3);
	}

	
	/**
	 * 按价格排序
	 */
	private void doSortByPrice(){
		pageNo =1;
		// The current flag picks one of the two codes and its arrow; the flag is then flipped so
		// the next tap sends the other code.
		if (Isprice) {
			qtype =5;
			tab_price_sort.setImageResource(R.drawable.icon_sort_up);
		}else{
			qtype =1;
			tab_price_sort.setImageResource(R.drawable.icon_sort_down);
		}
		Isprice=!Isprice;
		// Clearing the other flags means switching to another tab always starts from that tab's
		// false branch.
		Isxl=false;
		Iscomment=false;
		Isyongjin=false;
				tab_comment_sort.setVisibility(View.INVISIBLE);
		tab_price_sort.setVisibility(View.VISIBLE);
				tab_yongjin_sort.setVisibility(View.INVISIBLE);
				tab_xiaoliang_sort.setVisibility(View.INVISIBLE);
		search();
	}
	
	/**
	 * 按销量排序
	 */
	private void doSortByXiaoliang(){
		pageNo =1;
		if (Isxl) {
			qtype =4;
			tab_xiaoliang_sort.setImageResource(R.drawable.icon_sort_up);
		}else{
			qtype =0;
			tab_xiaoliang_sort.setImageResource(R.drawable.icon_sort_down);
		}
		Isxl=!Isxl;
		Isprice=false;
		Iscomment=false;
		Isyongjin=false;
				tab_comment_sort.setVisibility(View.INVISIBLE);
				tab_xiaoliang_sort.setVisibility(View.VISIBLE);
				tab_yongjin_sort.setVisibility(View.INVISIBLE);
		tab_price_sort.setVisibility(View.INVISIBLE);
		search();
	}
	/**
	 * 按佣金排序
	 */
	private void doSortByYongjin(){
		pageNo =1;
		// Because Isyongjin starts true, the first tap on this tab sends 7 with the up arrow
		// rather than the initial 3.
		if (Isyongjin) {
			qtype =7;
			tab_yongjin_sort.setImageResource(R.drawable.icon_sort_up);
		}else{
			qtype =3;
			tab_yongjin_sort.setImageResource(R.drawable.icon_sort_down);
		}
		Isyongjin=!Isyongjin;
		Isprice=false;
		Iscomment=false;
		Isxl=false;
				tab_comment_sort.setVisibility(View.INVISIBLE);
				tab_yongjin_sort.setVisibility(View.VISIBLE);
		tab_price_sort.setVisibility(View.INVISIBLE);
				tab_xiaoliang_sort.setVisibility(View.INVISIBLE);
		search();
	}
	/**
	 * 按评价排序
	 */
	private void doFilter(){
		pageNo =1;
		if (Iscomment) {
			qtype =6;
			tab_comment_sort.setImageResource(R.drawable.icon_sort_up);
		}else{
			qtype =2;
			tab_comment_sort.setImageResource(R.drawable.icon_sort_down);
		}
		Iscomment=!Iscomment;
		Isprice=false;
		Isyongjin=false;
		Isxl=false;
				tab_comment_sort.setVisibility(View.VISIBLE);
				tab_yongjin_sort.setVisibility(View.INVISIBLE);
		tab_price_sort.setVisibility(View.INVISIBLE);
				tab_xiaoliang_sort.setVisibility(View.INVISIBLE);
		search();
		
	}
	
	/**
	 * 请求总商品数据
	 */

	private void search() {
 		// This local name hides the field, so the box's current text is sent, not the intent
 		// value.
 		String qproductname = search_input.getText().toString();
		String areaNo = Singlecity.getAreaNo();
		Map<String, String> params = new HashMap<String,String>();
		if (qproductname!=null) {
			params.put("qproductname",qproductname+"");
		}
		params.put("areaNo", areaNo);
		params.put("qtype", qtype+"");
		params.put("pageNo", pageNo+"");
		// The category limit is sent only when non-empty, which is how the search button's null
		// reset removes it.
		if(typeUuid !=null && !"".equals(typeUuid)){
			params.put("typeUuid", typeUuid+"");
		}
		HTTPUtils.post(this, "http://203.0.113.1:82/shopapp/product_list.do",params, new VolleyListener() {
		     @Override
		     public void onErrorResponse(VolleyError error) {
		    	 ToastUtils.showToast(SearchActivity.this, "网络连接错误！");
		    	 mPullRefreshListView.onRefreshComplete();
		     }
		     @Override
		     public void onResponse(String response) {
		    	 System.out.println(response);
		    	 if(!JsonUtil.IsJson(response)){
		    		 ToastUtils.showToast(SearchActivity.this, "网络连接错误！");
		    		 mPullRefreshListView.onRefreshComplete();
		    	 }else{
		    		 Search search = GsonUtils.parseJSON(response, Search.class);
						  Searchdata data =search.getData();
						  if(data!=null){
							  List<Plist> plist=data.getProductList();
							  // Page 1 replaces the grid contents; later pages add to them.
							  if(pageNo==1){
								  adapter.getPlist().clear();
							  }
								// An empty first page leaves the grid empty and tells the user
								// nothing matched.
								if (pageNo == 1 && plist.size() < 1) {
									adapter.getPlist().clear();
									adapter.notifyDataSetChanged();
									ToastUtils.showToast(SearchActivity.this, "暂无此类商品！");
								}
								// pageNo only moves on when items arrive; e.g. page 1 with 10
								// items sets it to 2, and an empty page 2 leaves it at 2 for the
								// next pull-up.
								if (plist.size() > 0) {
									adapter.addPlist(plist);
									pageNo++;
								}
								// Every path ends with onRefreshComplete so the pull indicator
								// stops even when data is null or the reply is not JSON.
								mAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
						  }else{
							  mPullRefreshListView.onRefreshComplete();
						  }
		    	 }        
		     }
		});
	}
	
	
}
