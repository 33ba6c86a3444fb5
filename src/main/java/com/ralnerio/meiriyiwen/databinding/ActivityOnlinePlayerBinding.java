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

/**
 * Holds the views of activity_online_player. Every field is non-null once the object is built
 * through bind.
 */
public final class ActivityOnlinePlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DanmakuView mDanmakuView;

    @NonNull
    public final ProgressBar pbload;

    @NonNull
    public final PlayerView player;

    @NonNull
    public final RelativeLayout rlTouchtime;

    @NonNull
    public final TextView tvTdtime;

    public ActivityOnlinePlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull DanmakuView mDanmakuView, @NonNull ProgressBar pbload,
            @NonNull PlayerView player, @NonNull RelativeLayout rlTouchtime,
            @NonNull TextView tvTdtime) {
        this.rootView = rootView;
        this.mDanmakuView = mDanmakuView;
        this.pbload = pbload;
        this.player = player;
        this.rlTouchtime = rlTouchtime;
        this.tvTdtime = tvTdtime;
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
        // Inflates with attach set to false, so the parent only supplies layout params. Attaching
        // happens by hand below, which means bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.activity_online_player, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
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
            DanmakuView mDanmakuView = ViewBindings.findChildViewById(rootView, id);
            if (mDanmakuView == null) {
                break missingId;
            }

            id = R.id.pbload;
            ProgressBar pbload = ViewBindings.findChildViewById(rootView, id);
            if (pbload == null) {
                break missingId;
            }

            id = R.id.player;
            PlayerView player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            id = R.id.rl_touchtime;
            RelativeLayout rlTouchtime = ViewBindings.findChildViewById(rootView, id);
            if (rlTouchtime == null) {
                break missingId;
            }

            id = R.id.tv_tdtime;
            TextView tvTdtime = ViewBindings.findChildViewById(rootView, id);
            if (tvTdtime == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout. Any other type throws ClassCastException here.
            return new ActivityOnlinePlayerBinding((ConstraintLayout) rootView, mDanmakuView,
                    pbload, player, rlTouchtime, tvTdtime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
