package com.elvalix.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_NAME = "Classhub/9.0.3";
  public static final String LIBRARY_PACKAGE_NAME = "com.elvalix.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "classhub";
  public static final String SITENAME = "";
  public static final String OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
  public static final String OAUTH_CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET";
  public static final String OAUTH_REDIRECT_URI = "classhub.android://";
  public static final String ACMGR_ACCOUNT_TYPE = "com.elvalix.user";
  public static final boolean IS_VANI_SELECTED = false;
  public static final boolean IS_DEBUG_ENABLED = false;
  public static final boolean IS_IHRP_SELECTED = false;
}
