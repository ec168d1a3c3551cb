package com.jalveto.strongestmind.mms;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
