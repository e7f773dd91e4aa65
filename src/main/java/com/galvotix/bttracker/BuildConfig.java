package com.galvotix.bttracker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
