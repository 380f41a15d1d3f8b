package com.taldator.smswmz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
