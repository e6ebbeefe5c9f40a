package com.velrera.zombie;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
