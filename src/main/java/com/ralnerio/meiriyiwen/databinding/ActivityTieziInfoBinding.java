/*
 * Maps the activity_tiezi_info layout to a holder with a RelativeLayout root and eleven typed
 * children. These are a text view, three image views, a LinearLayout, a RecyclerView, a progress
 * bar, two nested RelativeLayouts, a SmartRefreshLayout and a second text view. inflate feeds the
 * freshly inflated root to bind. bind resolves the eleven ids one after another and constructs the
 * binding only when every one is found. Callers then read the final fields directly, and getRoot
 * returns the top view for the caller to display or attach.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTieziInfoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView etFbplun;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivManager;

    @NonNull
    public final ImageView ivTiezizan;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RecyclerView newrcycontent;

    @NonNull
    public final ProgressBar pbtieziload;

    @NonNull
    public final RelativeLayout rlRepay;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final SmartRefreshLayout smfPlun;

    @NonNull
    public final TextView tvNum;

    /**
     * Takes the root plus eleven children in field order, and bind passes them in that same order.
     * Adding a view means updating the field list, this signature and the call in bind together.
     */
    public ActivityTieziInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView etFbplun,
            @NonNull ImageView ivBack, @NonNull ImageView ivManager, @NonNull ImageView ivTiezizan,
            @NonNull LinearLayout llBottom, @NonNull RecyclerView newrcycontent,
            @NonNull ProgressBar pbtieziload, @NonNull RelativeLayout rlRepay,
            @NonNull RelativeLayout rlTitle, @NonNull SmartRefreshLayout smfPlun,
            @NonNull TextView tvNum) {
        this.rootView = rootView;
        this.etFbplun = etFbplun;
        this.ivBack = ivBack;
        this.ivManager = ivManager;
        this.ivTiezizan = ivTiezizan;
        this.llBottom = llBottom;
        this.newrcycontent = newrcycontent;
        this.pbtieziload = pbtieziload;
        this.rlRepay = rlRepay;
        this.rlTitle = rlTitle;
        this.smfPlun = smfPlun;
        this.tvNum = tvNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTieziInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTieziInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, not the parent, which
        // bind needs for its cast. addView below attaches only when asked.
        View root = inflater.inflate(R.layout.activity_tiezi_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTieziInfoBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        // Each step stores the id before its lookup, so a break leaves id naming exactly the view
        // that was not found. For example, if iv_manager is absent, et_fbplun and iv_back pass and
        // id is R.id.iv_manager at the throw.
        missingId: {
            id = R.id.et_fbplun;
            TextView etFbplun = ViewBindings.findChildViewById(rootView, id);
            if (etFbplun == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_manager;
            ImageView ivManager = ViewBindings.findChildViewById(rootView, id);
            if (ivManager == null) {
                break missingId;
            }

            id = R.id.iv_tiezizan;
            ImageView ivTiezizan = ViewBindings.findChildViewById(rootView, id);
            if (ivTiezizan == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.newrcycontent;
            RecyclerView newrcycontent = ViewBindings.findChildViewById(rootView, id);
            if (newrcycontent == null) {
                break missingId;
            }

            id = R.id.pbtieziload;
            ProgressBar pbtieziload = ViewBindings.findChildViewById(rootView, id);
            if (pbtieziload == null) {
                break missingId;
            }

            id = R.id.rl_repay;
            RelativeLayout rlRepay = ViewBindings.findChildViewById(rootView, id);
            if (rlRepay == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.smf_plun;
            SmartRefreshLayout smfPlun = ViewBindings.findChildViewById(rootView, id);
            if (smfPlun == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            // The cast to RelativeLayout fails with ClassCastException for any other root class;
            // the eleven children found above are passed in constructor order.
            return new ActivityTieziInfoBinding((RelativeLayout) rootView, etFbplun, ivBack,
                    ivManager, ivTiezizan, llBottom, newrcycontent, pbtieziload, rlRepay, rlTitle,
                    smfPlun, tvNum);
        }
        // getResourceName yields the package-qualified resource name, so the message identifies
        // the missing view by its layout id rather than by its numeric value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
