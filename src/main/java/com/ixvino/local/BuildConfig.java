package com.ixvino.local;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
