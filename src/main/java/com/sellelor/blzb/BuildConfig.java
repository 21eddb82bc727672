package com.sellelor.blzb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
