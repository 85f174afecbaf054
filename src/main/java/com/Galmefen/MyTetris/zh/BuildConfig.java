package com.Galmefen.MyTetris.zh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
