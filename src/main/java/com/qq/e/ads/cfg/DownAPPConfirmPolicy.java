/*
 * Deprecated enum that maps each download confirm policy to a fixed int code, read through the
 * public field n or value(); d() builds a new array of both constants on each call.
 */
package com.qq.e.ads.cfg;

/**
 * 下载类广告的调起策略
 */
@Deprecated
public enum DownAPPConfirmPolicy {
    Default(0),
    NOConfirm(2);
    public final int n;

    public static DownAPPConfirmPolicy[] d() {
        return new DownAPPConfirmPolicy[]{Default, NOConfirm};
    }

    private DownAPPConfirmPolicy(int v) {
        this.n = v;
    }

    public int value() {
        return this.n;
    }
}
