/*
 * Inflates one banner page and loads the image of the RollPic passed under the "banner" argument
 * through UILUtils. getArguments must not be null, so the fragment needs a Bundle before it is
 * shown; a null RollPic leaves the ImageView as the layout draws it.
 */
package com.hzy.wjh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.RollPic;
import com.hzy.wjh.util.UILUtils;

/**
 * 首页轮播图的一页
 */
public class HeadBannerItemFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_head_banner_item, container, false);
		ImageView iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
		RollPic rollPic = (RollPic) getArguments().getSerializable("banner");
		if (rollPic != null) {
			UILUtils.displayImage(rollPic.getPic(), iv_ad);
		}
		return view;
	}
}
