// Stand-in for the Pangle (bytedance) ad SDK: a full-screen video ad, only made when a test has
// called TTAdSdk.setFill(true). There is no video to play, so showing it ends at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    TTFullScreenVideoAd() {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
    }
}
