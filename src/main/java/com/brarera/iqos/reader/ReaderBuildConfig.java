/*
 * Fixed release build values for the reader package; each is a compile-time constant, so classes
 * that read them inline the value and see a change only after recompiling.
 */
package com.brarera.iqos.reader;

public final class ReaderBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarera.iqos.reader_library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
