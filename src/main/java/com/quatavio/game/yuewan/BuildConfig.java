package com.quatavio.game.yuewan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fensavio.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.0.8";
  public static final String BASE_URL = "https://api.app.example/";
  public static final String SHARE_URL = "https://share.app.example/#/";
  public static final String UPDATE_URL = "https://update.app.example/?env=2&";
}
