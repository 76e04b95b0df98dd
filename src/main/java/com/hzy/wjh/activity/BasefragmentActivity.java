package com.hzy.wjh.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 含有fragment的activity的父类
 */
public class BasefragmentActivity extends FragmentActivity {
}
