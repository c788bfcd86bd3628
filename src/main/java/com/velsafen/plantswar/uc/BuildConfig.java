package com.velsafen.plantswar.uc;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
