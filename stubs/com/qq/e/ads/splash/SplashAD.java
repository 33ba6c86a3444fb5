// Stand-in for the Tencent GDT (com.qq.e) ad SDK: a splash ad. Fetching answers "no ad" unless a
// test has called GDTAdSdk.setFill(true). A loaded ad shown puts a label in the container, ticks
// once a second for 3 seconds and is then dismissed; a tap is a click that skips.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the GDT SDK, nothing is requested from an ad network: the placement id, fetchDelay and
 * token passed in are ignored, the developer logo and download-confirm listener are only stored
 * and never used, and a shown ad is a local label rather than creative from a server.
 */
public class SplashAD {
    static final long COUNTDOWN_MS = 3000;
    static final long VALID_MS = 30 * 60 * 1000;

    private final Context context;
    private final SplashADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private DownloadConfirmListener downloadConfirmListener;
    private int developerLogo;
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.listener = listener;
    }

    public void setDeveloperLogo(int logo) {
        developerLogo = logo;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void fetchAdOnly() {
        fetch();
    }

    public void fetchFullScreenAdOnly() {
        fetch();
    }

    private void fetch() {
        if (!GDTAdSdk.hasFill()) {
            GDTAdSdk.post(() -> listener.onNoAD(GDTAdSdk.noAd()));
            return;
        }
        loaded = true;
        extraInfo.put("request_id", Long.toHexString(System.nanoTime()));
        final long expire = System.currentTimeMillis() + VALID_MS;
        GDTAdSdk.post(() -> listener.onADLoaded(expire));
    }

    public String getECPMLevel() {
        return "";
    }

    /**
     * Always 0 in this stub, where the GDT SDK reports the price of the loaded ad.
     */
    public int getECPM() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final TextView view = new TextView(context);
        view.setText("广告（点击跳过）");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        view.setOnClickListener(v -> {
            listener.onADClicked();
            dismiss();
        });
        tick(view, COUNTDOWN_MS);
    }

    private void tick(final View view, final long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        view.postDelayed(() -> tick(view, left - 1000), 1000);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        listener.onADDismissed();
    }
}
