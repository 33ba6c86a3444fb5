/*
 * Binds the fragment_aichat layout, whose root is a FrameLayout, to four required children: a text
 * view, a LinearLayout, a RecyclerView and a RelativeLayout. Only the three-argument inflate
 * exists, so callers always supply a parent argument and the attach flag. It inflates without
 * attaching, optionally adds the view itself, and hands the root to bind. bind finds each child or
 * throws, naming the first missing id.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class FragmentAichatBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView etFbplun;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RecyclerView rcyAilist;

    @NonNull
    public final RelativeLayout rlRepay;

    public FragmentAichatBinding(@NonNull FrameLayout rootView, @NonNull TextView etFbplun,
            @NonNull LinearLayout llBottom, @NonNull RecyclerView rcyAilist,
            @NonNull RelativeLayout rlRepay) {
        this.rootView = rootView;
        this.etFbplun = etFbplun;
        this.llBottom = llBottom;
        this.rcyAilist = rcyAilist;
        this.rlRepay = rlRepay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAichatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own FrameLayout, which bind
        // casts; the view is attached afterward only if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_aichat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAichatBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        // Checks run et_fbplun, ll_bottom, rcy_ailist, rl_repay in that order, so a layout missing
        // both ll_bottom and rl_repay reports ll_bottom.
        missingId: {
            id = R.id.et_fbplun;
            TextView etFbplun = ViewBindings.findChildViewById(rootView, id);
            if (etFbplun == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.rcy_ailist;
            RecyclerView rcyAilist = ViewBindings.findChildViewById(rootView, id);
            if (rcyAilist == null) {
                break missingId;
            }

            id = R.id.rl_repay;
            RelativeLayout rlRepay = ViewBindings.findChildViewById(rootView, id);
            if (rlRepay == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the FrameLayout cast throws
            // ClassCastException for a root of any other class.
            return new FragmentAichatBinding((FrameLayout) rootView, etFbplun, llBottom, rcyAilist,
                    rlRepay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
