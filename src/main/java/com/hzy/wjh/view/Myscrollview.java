/*
 * A ScrollView that passes its new vertical offset to one listener after every scroll change.
 */
package com.hzy.wjh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

//可监听滚动位置的ScrollView
public class Myscrollview extends ScrollView {
	/**
	 * Only one listener is held: setting another replaces it, and null stops the callbacks.
	 */
	private onScrollChangedlistener listener;

	public interface onScrollChangedlistener {
		void onscrollchanged(View v, int scrolltop);
	}

	public Myscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(onScrollChangedlistener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// super runs first, so the view's own scroll handling is done before the listener reads t.
		if (listener != null) {
			listener.onscrollchanged(this, t);
		}
	}
}
