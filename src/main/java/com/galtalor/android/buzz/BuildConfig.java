package com.galtalor.android.buzz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galtalor.android.msa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pre21BrandMyfoxEnvProdOnly";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean NOTIFICATION_ACTIVE = true;
  public static final String ENV_BASE_URL_PROD = "https://api.vendor.example";
  public static final String ENV_BASE_URL_PREPROD = "https://api-preprod-eu.vendor.example";
  public static final String ENV_BASE_URL_DEV = "http://api-dev.vendor.example";
  public static final String ENV_SSO_URL_PROD = "https://sso.vendor.example/oauth";
  public static final String ENV_SSO_URL_PREPROD = "https://sso-preprod.vendor.example/oauth";
  public static final String ENV_SSO_URL_DEV = "http://sso-dev.vendor.example/oauth";
  public static final String ENV_WEBSOCKET_URL_PROD = "wss://websocket.vendor.example/events/websocket";
  public static final String ENV_WEBSOCKET_URL_PREPROD = "wss://websocket-preprod.vendor.example/events/websocket";
  public static final String ENV_WEBSOCKET_URL_DEV = "ws://api-dev.vendor.example:8001/events/websocket";
  public static final String ENV_CLIENT_ID_PROD = "YOUR_PROD_CLIENT_ID";
  public static final String ENV_CLIENT_SECRET_PROD = "YOUR_PROD_CLIENT_SECRET";
  public static final String ENV_CLIENT_ID_PREPROD = "YOUR_PREPROD_CLIENT_ID";
  public static final String ENV_CLIENT_SECRET_PREPROD = "YOUR_PREPROD_CLIENT_SECRET";
  public static final String ENV_CLIENT_ID_DEV = "YOUR_DEV_CLIENT_ID";
  public static final String ENV_CLIENT_SECRET_DEV = "YOUR_DEV_CLIENT_SECRET";
  public static final boolean ENABLE_ANALYTICS = Boolean.parseBoolean("true");
  public static final boolean FORCE_RELOAD_DICT = Boolean.parseBoolean("false");
  public static final boolean BYPASS_DETECT_LINK = Boolean.parseBoolean("true");
  public static final String FLAVOR_branding = "brandGaltalor";
  public static final String FLAVOR_api = "pre21";
  public static final String FLAVOR_environment = "envProdOnly";
}
