package com.zenbedor.mymasterchefmm;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
