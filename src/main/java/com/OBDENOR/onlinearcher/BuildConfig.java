package com.OBDENOR.onlinearcher;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
