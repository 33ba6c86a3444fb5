/*
 * Gives typed, null-checked access to six child views of the fragment_main_zooe layout. inflate
 * builds the tree without attaching it, attaches it on request, and passes it to bind. bind finds
 * each child by ID and stops at the first one that is absent, throwing a NullPointerException that
 * names it; otherwise it constructs the binding with the root cast to FrameLayout.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMainZooeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialHeader headerView;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView newPublishText;

  @NonNull
  public final TextView newReplayText;

  /**
   * Stores references only; views are not looked up or checked here, so callers other than bind
   * must supply the non-null children themselves.
   */
  public FragmentMainZooeBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialHeader headerView, @NonNull RelativeLayout toolbarLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView newPublishText, @NonNull TextView newReplayText) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.toolbarLayout = toolbarLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.newPublishText = newPublishText;
    this.newReplayText = newReplayText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainZooeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The false flag makes inflate return the layout
    // root itself, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.fragment_main_zooe, parent, false);
    // A true flag with a null parent fails here, because addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainZooeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in this order, so when several views are missing only the first is reported,
      // starting with R.id.head_rsfreash.
      id = R.id.head_rsfreash;
      MaterialHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_zjd;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smf_mainzooe;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_new_publish;
      TextView newPublishText = ViewBindings.findChildViewById(rootView, id);
      if (newPublishText == null) {
        break missingId;
      }

      id = R.id.tv_new_replay;
      TextView newReplayText = ViewBindings.findChildViewById(rootView, id);
      if (newReplayText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here instead.
      return new FragmentMainZooeBinding((FrameLayout) rootView, headerView, toolbarLayout,
          recyclerView, refreshLayout, newPublishText, newReplayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
