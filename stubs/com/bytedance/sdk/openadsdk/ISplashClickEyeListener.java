// Stand-in for the Pangle (bytedance) ad SDK: callbacks of the splash "click-eye" (shrink to a
// corner) form.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
