/*
 * Binds the fragment_fenlei layout, rooted at a FrameLayout, to eight required children: five
 * CommonTabLayout tab bars, a LinearLayout, a RecyclerView and a SmartRefreshLayout. The
 * three-argument inflate inflates without attaching, optionally adds the root to the parent, and
 * delegates to bind. bind looks up each child in declaration order. It either returns a binding
 * with every field set or throws a NullPointerException carrying the resource name of the first id
 * it could not find.
 */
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

public final class FragmentFenleiBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CommonTabLayout juqingTab;

    @NonNull
    public final LinearLayout llTypenav;

    @NonNull
    public final RecyclerView contentList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final CommonTabLayout stateTab;

    @NonNull
    public final CommonTabLayout timeTab;

    @NonNull
    public final CommonTabLayout typeTab;

    @NonNull
    public final CommonTabLayout yearTab;

    /**
     * Arguments follow field order, with the five tabs split around the layout, list and refresh
     * views. bind must pass them in exactly this order, because several share the CommonTabLayout
     * type and a swap would still compile.
     */
    public FragmentFenleiBinding(@NonNull FrameLayout rootView,
            @NonNull CommonTabLayout juqingTab, @NonNull LinearLayout llTypenav,
            @NonNull RecyclerView contentList, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull CommonTabLayout stateTab, @NonNull CommonTabLayout timeTab,
            @NonNull CommonTabLayout typeTab, @NonNull CommonTabLayout yearTab) {
        this.rootView = rootView;
        this.juqingTab = juqingTab;
        this.llTypenav = llTypenav;
        this.contentList = contentList;
        this.refreshLayout = refreshLayout;
        this.stateTab = stateTab;
        this.timeTab = timeTab;
        this.typeTab = typeTab;
        this.yearTab = yearTab;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFenleiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the inflated FrameLayout instead of the
        // parent, which bind requires for its cast. The parent still contributes layout params.
        View root = inflater.inflate(R.layout.fragment_fenlei, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFenleiBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        // Example: if the layout has rclist but no statetab, then juqingtab, ll_typenav, rclist
        // and smloadmore pass, and id is R.id.statetab when the break exits the block.
        missingId: {
            id = R.id.juqingtab;
            CommonTabLayout juqingTab = ViewBindings.findChildViewById(rootView, id);
            if (juqingTab == null) {
                break missingId;
            }

            id = R.id.ll_typenav;
            LinearLayout llTypenav = ViewBindings.findChildViewById(rootView, id);
            if (llTypenav == null) {
                break missingId;
            }

            id = R.id.rclist;
            RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.smloadmore;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.statetab;
            CommonTabLayout stateTab = ViewBindings.findChildViewById(rootView, id);
            if (stateTab == null) {
                break missingId;
            }

            id = R.id.timetab;
            CommonTabLayout timeTab = ViewBindings.findChildViewById(rootView, id);
            if (timeTab == null) {
                break missingId;
            }

            id = R.id.typetab;
            CommonTabLayout typeTab = ViewBindings.findChildViewById(rootView, id);
            if (typeTab == null) {
                break missingId;
            }

            id = R.id.yeartab;
            CommonTabLayout yearTab = ViewBindings.findChildViewById(rootView, id);
            if (yearTab == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a FrameLayout; all eight
            // children are non-null at this point.
            return new FragmentFenleiBinding((FrameLayout) rootView, juqingTab, llTypenav, contentList,
                    refreshLayout, stateTab, timeTab, typeTab, yearTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the package-qualified name of the last id assigned, ending in
        // id/statetab for the case above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
