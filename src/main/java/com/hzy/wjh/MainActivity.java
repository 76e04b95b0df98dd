/*
 * Hosts four tab pages in one container and switches between them by tab index. The same index
 * picks the tab view in mTabRes and the page in fragments, and current records which index is
 * shown. Taps, the launching intent and any later intent all go through setcurrenttab. It detaches
 * the old page, attaches or adds the new one, then recolours every tab label so only the chosen
 * one is green.
 */
package com.hzy.wjh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hzy.wjh.fragment.ClassificationFragment;
import com.hzy.wjh.fragment.HomeFragment;
import com.hzy.wjh.fragment.ShoppingcartFragment;
import com.hzy.wjh.fragment.UserFragment;
import com.hzy.wjh.util.AccessTokenUtil;
import com.hzy.wjh.util.CartNumUtil;
import com.hzy.wjh.util.SingleToken;

/**
 * 主界面：首页、分类、购物车、我的四个选项卡
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab view ids in tab order; they must match fragments position for position, because onClick
	 * and setcurrenttab use one index for both arrays.
	 */
	private int[] mTabRes = { R.id.frame_home1, R.id.frame_home2, R.id.frame_home3, R.id.frame_home4 };
	/**
	 * Each page object is created once with the activity and reused on every switch, so a page
	 * keeps its fields between visits.
	 */
	private Fragment[] fragments = { new HomeFragment(), new ClassificationFragment(),
			new ShoppingcartFragment(), new UserFragment() };
	/**
	 * -1 means no page is shown yet, so the first setcurrenttab call skips the detach and only
	 * adds.
	 */
	private int current = -1;
	private TextView tv_cartnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取本地保存的登录信息
		SingleToken.getInstance(AccessTokenUtil.readAccessToken(this), AccessTokenUtil.readAccessPhone(this));
		setContentView(R.layout.activity_main);
		tv_cartnum = (TextView) findViewById(R.id.tv_cartnum);
		for (int i = 0; i < mTabRes.length; i++) {
			findViewById(mTabRes[i]).setOnClickListener(this);
		}
		// A missing curItem extra defaults to 0, the first tab.
		setcurrenttab(getIntent().getIntExtra("curItem", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new curItem value.
		setIntent(intent);
		setcurrenttab(intent.getIntExtra("curItem", 0));
	}

	/**
	 * 切换选项卡，离开的页面detach，回来时重新走onCreateView刷新数据
	 */
	public void setcurrenttab(int index) {
		// Tapping the tab already shown does nothing, so no transaction is built.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.detach(fragments[current]);
		}
		// A page that was shown before and then detached is only reattached, which rebuilds its
		// view; a page never shown is added to frame_content.
		if (fragments[index].isDetached()) {
			ft.attach(fragments[index]);
		} else {
			ft.add(R.id.frame_content, fragments[index]);
		}
		ft.commit();
		current = index;
		for (int i = 0; i < mTabRes.length; i++) {
			TextView tv = (TextView) findViewById(mTabRes[i]);
			tv.setTextColor(getResources().getColor(i == index ? R.color.green : R.color.black_666666));
		}
	}

	/**
	 * 更新购物车数量
	 */
	public void getcatnum() {
		CartNumUtil.GetcartNum(this, tv_cartnum);
	}

	@Override
	public void onClick(View v) {
		// Example: a tap on R.id.frame_home3 matches i = 2 and shows the third page, the
		// ShoppingcartFragment.
		for (int i = 0; i < mTabRes.length; i++) {
			if (v.getId() == mTabRes[i]) {
				setcurrenttab(i);
			}
		}
	}
}
