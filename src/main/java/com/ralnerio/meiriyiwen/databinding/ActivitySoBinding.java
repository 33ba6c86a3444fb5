/*
 * Holds typed references to the ten views of the activity_so layout. These are the RelativeLayout
 * root and nine descendants: an input field, a button, an image, a progress bar, a RecyclerView, a
 * nested RelativeLayout, a SmartRefreshLayout and two text views. Both inflate overloads end in
 * bind, which checks each child in a fixed order. bind either returns a fully populated holder or
 * throws, naming the first absent id. All fields are final and are checked before construction, so
 * every reference read from an instance that bind returns is non-null.
 */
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

public final class ActivitySoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button searchButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final RelativeLayout rlSearch;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView tipsText;

    /**
     * Public, so a binding can be built from views obtained elsewhere; unlike bind, it does not
     * check its arguments against the layout.
     */
    public ActivitySoBinding(@NonNull RelativeLayout rootView, @NonNull Button searchButton,
            @NonNull EditText searchInput, @NonNull ImageView searchIcon, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView resultList, @NonNull RelativeLayout rlSearch,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView cancelText,
            @NonNull TextView tipsText) {
        this.rootView = rootView;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.progressBar = progressBar;
        this.resultList = resultList;
        this.rlSearch = rlSearch;
        this.refreshLayout = refreshLayout;
        this.cancelText = cancelText;
        this.tipsText = tipsText;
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
        // The inflater gets attachToRoot false even when attachToParent is true, so the returned
        // view is the layout root itself. The parent only supplies layout params, and the addView
        // that follows performs the attach.
        View root = inflater.inflate(R.layout.activity_so, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySoBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still set.
        int id;
        // Lookups run in the order the fields are declared, and if several views are missing only
        // the first in this order is reported. For example, a layout lacking both pbso and tv_tips
        // fails on pbso.
        missingId: {
            id = R.id.bt_zhaopian;
            Button searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.input_search;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.ivso;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.pbso;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rc_solist;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            id = R.id.rl_search;
            RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlSearch == null) {
                break missingId;
            }

            id = R.id.smfrashmore;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_qx;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tipsText = ViewBindings.findChildViewById(rootView, id);
            if (tipsText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout; a root of another class fails here with
            // ClassCastException, after all nine child lookups have passed.
            return new ActivitySoBinding((RelativeLayout) rootView, searchButton, searchInput, searchIcon,
                    progressBar, resultList, rlSearch, refreshLayout, cancelText, tipsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown instead of returning a partial binding, so callers never
        // see null in the @NonNull fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
