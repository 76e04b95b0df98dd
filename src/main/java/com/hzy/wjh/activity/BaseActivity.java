/*
 * Gives subclasses one progress dialog. showProgressDialog builds and shows a new dialog on each
 * call and keeps only the latest in proDialog. disMissDialog closes that latest dialog when one is
 * set.
 */
package com.hzy.wjh.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * activity的父类，集中一些公共的方法
 */
public class BaseActivity extends Activity {
    private ProgressDialog proDialog;

    public void showProgressDialog(String text, int style) {
        proDialog = new ProgressDialog(this);
        proDialog.setMessage(text);
        proDialog.setProgressStyle(style);
        proDialog.show();
    }

    public void disMissDialog() {
        if (proDialog != null) {
            proDialog.dismiss();
        }
    }
}
