// Stand-in for the TopOn (anythink) ad SDK: the native ad loader. makeAdRequest answers "no fill"
// unless a test has called ATSDK.setFill(true); then one test ad waits to be taken.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        if (!ATSDK.hasFill()) {
            ATSDK.post(() -> listener.onNativeAdLoadFail(ATSDK.noFill()));
            return;
        }
        loaded = new NativeAd(context);
        ATSDK.post(listener::onNativeAdLoaded);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded != null);
    }

    /** Takes the waiting ad; null when none is waiting. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
