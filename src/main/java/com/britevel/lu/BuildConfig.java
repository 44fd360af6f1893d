package com.britevel.lu;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
