// Stand-in for the TopOn (anythink) ad SDK: a splash ad. loadAd() answers "no fill" unless a test
// has called ATSDK.setFill(true). A loaded ad shown puts a label in the container; a tap on it
// (a click, then skip) or the end of a 3 second countdown dismisses it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATSplashAd {
    static final long COUNTDOWN_MS = 3000;

    private final ATSplashAdListener listener;
    private boolean ready;
    private boolean dismissed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        if (!ATSDK.hasFill()) {
            ATSDK.post(() -> listener.onNoAdError(ATSDK.noFill()));
            return;
        }
        ready = true;
        ATSDK.post(() -> listener.onAdLoaded(false));
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        TextView view = new TextView(activity);
        view.setText("广告（点击跳过）");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        view.setOnClickListener(v -> {
            listener.onAdClick(info);
            dismiss(info);
        });
        view.postDelayed(() -> dismiss(info), COUNTDOWN_MS);
    }

    private void dismiss(ATAdInfo info) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
