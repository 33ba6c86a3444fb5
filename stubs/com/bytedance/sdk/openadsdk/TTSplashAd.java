// Stand-in for the Pangle (bytedance) ad SDK: a splash ad, only made when a test has called
// TTAdSdk.setFill(true). Its view is a plain label; once the view is on screen it reports the
// show, a tap on it skips, and after a 3 second countdown it reports the time is over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    static final long COUNTDOWN_MS = 3000;

    private final TextView view;
    private AdInteractionListener interactionListener;
    private ISplashClickEyeListener clickEyeListener;
    private TTAppDownloadListener downloadListener;
    private boolean finished;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("广告（点击跳过）");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(v, getInteractionType());
                }
                v.postDelayed(() -> finish(false), COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, getInteractionType());
            }
            finish(true);
        });
    }

    private void finish(boolean skipped) {
        if (finished || interactionListener == null) {
            return;
        }
        finished = true;
        if (skipped) {
            interactionListener.onAdSkip();
        } else {
            interactionListener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The test ad has no click-eye form: it says so as soon as it is asked. */
    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
        if (listener != null) {
            listener.isSupportSplashClickEye(false);
        }
    }

    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }
}
