package com.rallevan.roaring;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
