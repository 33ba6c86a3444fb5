/*
 * Provides typed references to six child views of the fragment_one_home layout: a Banner, a
 * RecyclerView, a SwipeRefreshLayout, a SmartRefreshLayout, an ImageView and a RelativeLayout.
 * inflate builds the tree unattached, attaches it on request, and hands it to bind. bind resolves
 * the IDs in declaration order and throws a NullPointerException naming the first absent one.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.to.aboomy.pager2banner.Banner;

public final class FragmentOneHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RecyclerView homeList;

  /**
   * Typed as the AndroidX SwipeRefreshLayout, unlike loadMoreLayout, which is a
   * SmartRefreshLayout; each is found under its own ID in bind.
   */
  @NonNull
  public final SwipeRefreshLayout homeRefreshLayout;

  @NonNull
  public final ImageView netTipIcon;

  @NonNull
  public final RelativeLayout netTipLayout;

  @NonNull
  public final SmartRefreshLayout loadMoreLayout;

  /**
   * Assigns the views as given; no lookup or null check runs here, so bind is the path that
   * guarantees them.
   */
  public FragmentOneHomeBinding(@NonNull FrameLayout rootView, @NonNull Banner banner,
      @NonNull RecyclerView homeList, @NonNull SwipeRefreshLayout homeRefreshLayout,
      @NonNull ImageView netTipIcon, @NonNull RelativeLayout netTipLayout,
      @NonNull SmartRefreshLayout loadMoreLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.homeList = homeList;
    this.homeRefreshLayout = homeRefreshLayout;
    this.netTipIcon = netTipIcon;
    this.netTipLayout = netTipLayout;
    this.loadMoreLayout = loadMoreLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root proper layout params yet returns
    // the root itself, which bind expects to be a FrameLayout.
    View root = inflater.inflate(R.layout.fragment_one_home, parent, false);
    // Attaching on request requires a non-null parent, because addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first failing lookup breaks out with id left at its value, for example R.id.homeflush
      // if only the SwipeRefreshLayout is missing.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.homeList;
      RecyclerView homeList = ViewBindings.findChildViewById(rootView, id);
      if (homeList == null) {
        break missingId;
      }

      id = R.id.homeflush;
      SwipeRefreshLayout homeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.iv_nettip;
      ImageView netTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (netTipIcon == null) {
        break missingId;
      }

      id = R.id.rl_nettip;
      RelativeLayout netTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (netTipLayout == null) {
        break missingId;
      }

      id = R.id.smfrashmore;
      SmartRefreshLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      return new FragmentOneHomeBinding((FrameLayout) rootView, banner, homeList, homeRefreshLayout,
          netTipIcon, netTipLayout, loadMoreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
