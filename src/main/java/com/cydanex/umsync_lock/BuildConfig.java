package com.cydanex.umsync_lock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
