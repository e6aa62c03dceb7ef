package com.galtalor.android.mss.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galtalor.android.mss.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "galtalor";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.1.0";
}
