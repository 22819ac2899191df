package com.galbenor.play800;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
