package com.calbevel.lotte;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
