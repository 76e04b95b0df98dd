/*
 * Returns the display width in pixels from the context's resources, so the value follows the
 * current orientation.
 */
package com.hzy.wjh.view;

import android.content.Context;

public class Screen {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
