package com.torvodor.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.freestylelibre2.app.ca";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6373;
  public static final String VERSION_NAME = "2.5.3";
  public static final String BUILD_TIME = "2021-02-20T02:15Z";
  public static final String GIT_SHA = "5b2eda2";
  public static final String GIT_BRANCH = "2.5.3";
  public static final String JSON_CONFIG_FILE = "CA2_bld_cfg.json";
  public static final boolean ENABLE_LICENSE_CHECK = true;
  public static final boolean ENABLE_ANALYTICS = true;
  public static final boolean ENABLE_CRASH_REPORTING = false;
  public static final boolean ENABLE_MULTIDEX = true;
  public static final boolean ENABLE_LOG_UPLOADS = true;
  public static final boolean CHECK_ALL_CONTENT_DESCRIPTIONS = false;
  public static final boolean ENABLE_LOGCAT_LOGGING = false;
  public static final boolean ENABLE_LATE_JOIN_FOR_PUCKS = false;
  public static final String SAS_TYPE = "full";
}
