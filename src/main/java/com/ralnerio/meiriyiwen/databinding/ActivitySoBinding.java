package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Holds the views of activity_so. All nine child fields plus the root are non-null after bind.
 */
public final class ActivitySoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btZhaopian;

    @NonNull
    public final EditText inputSearch;

    @NonNull
    public final ImageView ivso;

    @NonNull
    public final ProgressBar pbso;

    @NonNull
    public final RecyclerView rcSolist;

    @NonNull
    public final RelativeLayout rlSearch;

    @NonNull
    public final SmartRefreshLayout smfrashmore;

    @NonNull
    public final TextView tvQx;

    @NonNull
    public final TextView tvTips;

    public ActivitySoBinding(@NonNull RelativeLayout rootView, @NonNull Button btZhaopian,
            @NonNull EditText inputSearch, @NonNull ImageView ivso, @NonNull ProgressBar pbso,
            @NonNull RecyclerView rcSolist, @NonNull RelativeLayout rlSearch,
            @NonNull SmartRefreshLayout smfrashmore, @NonNull TextView tvQx,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.btZhaopian = btZhaopian;
        this.inputSearch = inputSearch;
        this.ivso = ivso;
        this.pbso = pbso;
        this.rcSolist = rcSolist;
        this.rlSearch = rlSearch;
        this.smfrashmore = smfrashmore;
        this.tvQx = tvQx;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater never attaches. Attaching is decided only by attachToParent
        // below.
        View root = inflater.inflate(R.layout.activity_so, parent, false);
        // Needs a non-null parent when true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySoBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        missingId: {
            id = R.id.bt_zhaopian;
            // The assignment casts to Button, so a view of another type under this id throws
            // ClassCastException.
            Button btZhaopian = ViewBindings.findChildViewById(rootView, id);
            if (btZhaopian == null) {
                break missingId;
            }

            id = R.id.input_search;
            EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
            if (inputSearch == null) {
                break missingId;
            }

            id = R.id.ivso;
            ImageView ivso = ViewBindings.findChildViewById(rootView, id);
            if (ivso == null) {
                break missingId;
            }

            id = R.id.pbso;
            ProgressBar pbso = ViewBindings.findChildViewById(rootView, id);
            if (pbso == null) {
                break missingId;
            }

            id = R.id.rc_solist;
            RecyclerView rcSolist = ViewBindings.findChildViewById(rootView, id);
            if (rcSolist == null) {
                break missingId;
            }

            id = R.id.rl_search;
            RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlSearch == null) {
                break missingId;
            }

            id = R.id.smfrashmore;
            SmartRefreshLayout smfrashmore = ViewBindings.findChildViewById(rootView, id);
            if (smfrashmore == null) {
                break missingId;
            }

            id = R.id.tv_qx;
            TextView tvQx = ViewBindings.findChildViewById(rootView, id);
            if (tvQx == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivitySoBinding((RelativeLayout) rootView, btZhaopian, inputSearch, ivso,
                    pbso, rcSolist, rlSearch, smfrashmore, tvQx, tvTips);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
