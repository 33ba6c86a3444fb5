// Stand-in for the TopOn (anythink) ad SDK: a reward video. load() answers "no fill" unless a
// test has called ATSDK.setFill(true); a loaded ad shown runs the listener through a whole
// viewing on the main thread (start, end, reward, closed) and is then used up.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATRewardVideoListener l = listener;
        if (!ATSDK.hasFill()) {
            if (l != null) {
                ATSDK.post(() -> l.onRewardedVideoAdFailed(ATSDK.noFill()));
            }
            return;
        }
        ready = true;
        if (l != null) {
            ATSDK.post(l::onRewardedVideoAdLoaded);
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATRewardVideoListener l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        ATSDK.post(() -> {
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
    }
}
