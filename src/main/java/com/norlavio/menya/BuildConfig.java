package com.norlavio.menya;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norlavio.menya";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pp";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.1.1";
}
