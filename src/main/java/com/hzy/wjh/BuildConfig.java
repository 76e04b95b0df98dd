package com.hzy.wjh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
