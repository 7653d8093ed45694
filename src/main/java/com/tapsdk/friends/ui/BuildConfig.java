package com.tapsdk.friends.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tapsdk.friends.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Publish";
  public static final int VERSION_CODE = 20108001;
  public static final String VERSION_NAME = "2.1.8";
  // Fields from the variant
  public static final int SDK_VERSION_CODE = 20108001;
  public static final String SDK_VERSION_NAME = "2.1.8";
}
