/*
 * A GridView that reports its full content height, so an enclosing ScrollView does the scrolling.
 */
package com.hzy.wjh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//嵌套在ScrollView中的GridView，高度完全展开
public class GridView4ScrollView extends GridView {

	public GridView4ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its size below the two mode bits, and MAX_VALUE >> 2 fits there, so
		// the grid measures every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
