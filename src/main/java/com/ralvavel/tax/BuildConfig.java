package com.ralvavel.tax;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
