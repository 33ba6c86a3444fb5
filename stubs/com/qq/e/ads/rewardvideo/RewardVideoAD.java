// Stand-in for the Tencent GDT (com.qq.e) ad SDK: a reward video. loadAD() answers "no ad" unless
// a test has called GDTAdSdk.setFill(true); a loaded ad is valid for 30 minutes and, shown once,
// runs the listener through a whole viewing on the main thread (show, exposure, complete,
// reward, close).
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    static final long VALID_MS = 30 * 60 * 1000;

    private final RewardVideoADListener listener;
    private long expireAt;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTAdSdk.hasFill()) {
            GDTAdSdk.post(() -> listener.onError(GDTAdSdk.noAd()));
            return;
        }
        shown = false;
        expireAt = System.currentTimeMillis() + VALID_MS;
        GDTAdSdk.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return !shown && System.currentTimeMillis() < expireAt;
    }

    public void showAD() {
        if (!isValid()) {
            return;
        }
        shown = true;
        final Map<String, Object> reward = new HashMap<>();
        reward.put("transId", Long.toHexString(System.nanoTime()));
        GDTAdSdk.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(reward);
            listener.onADClose();
        });
    }
}
