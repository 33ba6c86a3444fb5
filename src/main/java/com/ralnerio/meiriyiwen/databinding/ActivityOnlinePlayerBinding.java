/*
 * Ties the views of the activity_online_player layout to typed fields so callers skip repeated id
 * lookups. Either inflate overload funnels into bind. bind resolves five required children by id
 * under the root, casts the root to ConstraintLayout and builds the holder, whose fields are
 * final. One absent child stops the bind with an exception that names that id. getRoot hands back
 * the top view for the caller to display or attach.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralnerio.meiriyiwen.R;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class ActivityOnlinePlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DanmakuView danmakuView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final RelativeLayout touchTimeLayout;

    @NonNull
    public final TextView timeText;

    public ActivityOnlinePlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull DanmakuView danmakuView, @NonNull ProgressBar loadingView,
            @NonNull PlayerView playerView, @NonNull RelativeLayout touchTimeLayout,
            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.danmakuView = danmakuView;
        this.loadingView = loadingView;
        this.playerView = playerView;
        this.touchTimeLayout = touchTimeLayout;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnlinePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnlinePlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot false lets the inflater build layout params
        // from the parent without adding the view. bind therefore receives the layout's own root
        // rather than the parent, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_online_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnlinePlayerBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        missingId: {
            id = R.id.mDanmakuView;
            DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
            if (danmakuView == null) {
                break missingId;
            }

            id = R.id.pbload;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.player;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.rl_touchtime;
            RelativeLayout touchTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (touchTimeLayout == null) {
                break missingId;
            }

            id = R.id.tv_tdtime;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless rootView is a ConstraintLayout or a
            // subclass of it.
            return new ActivityOnlinePlayerBinding((ConstraintLayout) rootView, danmakuView,
                    loadingView, playerView, touchTimeLayout, timeText);
        }
        // Example: with pbload absent, the first lookup succeeds and id is left at R.id.pbload.
        // The message then ends with the package-qualified name, of the form package:id/pbload.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
