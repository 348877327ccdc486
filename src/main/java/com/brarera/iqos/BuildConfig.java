package com.brarera.iqos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarera.store.PMIAPPM04624";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ch";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.137.0";
  public static final boolean ENABLE_LOGGING = true;
  public static final String BUILD_DATE = "2018.08.07";
  public static final boolean ENABLE_CRASH_REPORTING = false;
  public static final String STORE_VARIANT = "STORE";
  public static final boolean ENABLE_ANALYTICS = false;
  public static final boolean ENABLE_DEBUG_MENU = false;
  public static final boolean ENABLE_MOCK_DATA = false;
}
