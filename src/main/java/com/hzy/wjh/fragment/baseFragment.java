/*
 * Lets subclasses show a progress dialog with a given message and style and later dismiss the most
 * recently shown one, if any.
 */
package com.hzy.wjh.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * fragment的父类，集中一些公共的方法
 */
public class baseFragment extends Fragment {
    private ProgressDialog proDialog;

    public void showProgressDialog(String text, int style) {
        proDialog = new ProgressDialog(getActivity());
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
