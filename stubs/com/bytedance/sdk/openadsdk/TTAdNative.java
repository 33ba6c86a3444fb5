// Stand-in for the Pangle (bytedance) ad SDK: the ad loader. Each load answers on the main thread,
// as the SDK does: with "no ad" (error 20001) by default, or with a local test ad when a test has
// called TTAdSdk.setFill(true).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The timeout is ignored and onTimeout is never called, while the SDK calls onTimeout when a
     * splash load outlasts it.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (!TTAdSdk.hasFill()) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            return;
        }
        final TTSplashAd ad = new TTSplashAd(context);
        post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        if (!TTAdSdk.hasFill()) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            return;
        }
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (!TTAdSdk.hasFill()) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        // Load and both cached callbacks come in one main-thread task with no download between
        // them, unlike the SDK, which reports caching once the video is fetched.
        post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (!TTAdSdk.hasFill()) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
