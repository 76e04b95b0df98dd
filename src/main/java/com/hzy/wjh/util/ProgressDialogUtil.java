/*
 * Shows a ProgressDialog and later dismisses it. One instance holds only the most recently shown
 * dialog. A second show replaces that reference, and disMissDialog then closes only the newer one.
 */
package com.hzy.wjh.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
	private ProgressDialog proDialog;

	public void showProgressDialog(Context context, String message, int proStyle) {

		proDialog = new ProgressDialog(context);
		proDialog.setMessage(message);
		proDialog.setProgressStyle(proStyle);
		proDialog.show();
	}

	public void showProgressDialog(Context context, String message,
			int proStyle, int progress) {

		proDialog = new ProgressDialog(context);
		proDialog.setMessage(message);
		proDialog.setProgressStyle(proStyle);
		proDialog.show();
	}

	public void disMissDialog(Context context) {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}

}
