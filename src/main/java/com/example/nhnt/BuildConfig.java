package com.example.nhnt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
