// Stand-in for the TopOn (anythink) ad SDK, which no registry serves. No ad network is reached:
// every request answers "no fill" unless a test calls setFill(true), after which requests deliver
// a local test ad and reward videos grant their reward when shown. Callbacks come on the main
// thread, as the SDK's do.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class ATSDK {
    private static boolean fill;

    private ATSDK() {
    }

    /** The test switch: true makes every following request deliver an ad; false (the default) gives "no fill". */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    public static boolean hasFill() {
        return fill;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static AdError noFill() {
        return new AdError("4001", "no fill");
    }
}
