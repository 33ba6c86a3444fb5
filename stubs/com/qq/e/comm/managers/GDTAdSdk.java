// Stand-in for the Tencent GDT (com.qq.e) ad SDK, which no registry serves. No ad network is
// reached: every request answers "no ad" unless a test calls setFill(true), after which requests
// deliver a local test ad and reward videos grant their reward when shown. Callbacks come on the
// main thread, as the SDK's do.
package com.qq.e.comm.managers;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {
    private static boolean fill;

    private GDTAdSdk() {
    }

    /** The test switch: true makes every following request deliver an ad; false (the default) gives "no ad". */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    public static boolean hasFill() {
        return fill;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static AdError noAd() {
        return new AdError(5004, "没有广告");
    }
}
