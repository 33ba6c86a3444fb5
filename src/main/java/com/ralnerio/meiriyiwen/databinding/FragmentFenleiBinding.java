package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of fragment_fenlei. It has five CommonTabLayout rows plus the list, its refresh
 * wrapper and a LinearLayout.
 */
public final class FragmentFenleiBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CommonTabLayout juqingtab;

    @NonNull
    public final LinearLayout llTypenav;

    @NonNull
    public final RecyclerView rclist;

    @NonNull
    public final SmartRefreshLayout smloadmore;

    @NonNull
    public final CommonTabLayout statetab;

    @NonNull
    public final CommonTabLayout timetab;

    @NonNull
    public final CommonTabLayout typetab;

    @NonNull
    public final CommonTabLayout yeartab;

    public FragmentFenleiBinding(@NonNull FrameLayout rootView,
            @NonNull CommonTabLayout juqingtab, @NonNull LinearLayout llTypenav,
            @NonNull RecyclerView rclist, @NonNull SmartRefreshLayout smloadmore,
            @NonNull CommonTabLayout statetab, @NonNull CommonTabLayout timetab,
            @NonNull CommonTabLayout typetab, @NonNull CommonTabLayout yeartab) {
        this.rootView = rootView;
        this.juqingtab = juqingtab;
        this.llTypenav = llTypenav;
        this.rclist = rclist;
        this.smloadmore = smloadmore;
        this.statetab = statetab;
        this.timetab = timetab;
        this.typetab = typetab;
        this.yeartab = yeartab;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only provides layout params. Attaching happens below.
        View root = inflater.inflate(R.layout.fragment_fenlei, parent, false);
        // parent must be non-null when this is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFenleiBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        missingId: {
            id = R.id.juqingtab;
            // Each tab lookup casts to CommonTabLayout, so a different view type under these ids
            // throws ClassCastException.
            CommonTabLayout juqingtab = ViewBindings.findChildViewById(rootView, id);
            if (juqingtab == null) {
                break missingId;
            }

            id = R.id.ll_typenav;
            LinearLayout llTypenav = ViewBindings.findChildViewById(rootView, id);
            if (llTypenav == null) {
                break missingId;
            }

            id = R.id.rclist;
            RecyclerView rclist = ViewBindings.findChildViewById(rootView, id);
            if (rclist == null) {
                break missingId;
            }

            id = R.id.smloadmore;
            SmartRefreshLayout smloadmore = ViewBindings.findChildViewById(rootView, id);
            if (smloadmore == null) {
                break missingId;
            }

            id = R.id.statetab;
            CommonTabLayout statetab = ViewBindings.findChildViewById(rootView, id);
            if (statetab == null) {
                break missingId;
            }

            id = R.id.timetab;
            CommonTabLayout timetab = ViewBindings.findChildViewById(rootView, id);
            if (timetab == null) {
                break missingId;
            }

            id = R.id.typetab;
            CommonTabLayout typetab = ViewBindings.findChildViewById(rootView, id);
            if (typetab == null) {
                break missingId;
            }

            id = R.id.yeartab;
            CommonTabLayout yeartab = ViewBindings.findChildViewById(rootView, id);
            if (yeartab == null) {
                break missingId;
            }

            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentFenleiBinding((FrameLayout) rootView, juqingtab, llTypenav, rclist,
                    smloadmore, statetab, timetab, typetab, yeartab);
        }
        // getResourceName turns the failing id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
