// Stand-in for the Pangle (bytedance) ad SDK, which no registry serves. Initialising succeeds;
// no ad network is reached. Every load answers "no ad" unless a test calls setFill(true), after
// which loads deliver a local test ad and reward videos grant their reward when shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean fill;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** The test switch: true makes every following load deliver an ad; false (the default) gives "no ad". */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    static boolean hasFill() {
        return fill;
    }
}
