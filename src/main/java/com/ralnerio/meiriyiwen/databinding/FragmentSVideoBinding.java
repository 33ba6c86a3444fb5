/*
 * Exposes a ProgressBar, a RecyclerView and a SmartRefreshLayout from the fragment_s_video layout
 * as final fields. inflate creates the tree unattached, attaches it if asked, and calls bind. bind
 * finds the three children by ID in a fixed order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentSVideoBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView videoList, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.videoList = videoList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with the false flag the returned view is this
    // layout's root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_s_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSVideoBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips construction and leaves id at the lookup that failed, such as
    // R.id.smf_svideo when only the refresh layout is absent.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.rclist_video;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.smf_svideo;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Succeeds only if the root is a FrameLayout; otherwise the cast throws ClassCastException.
      return new FragmentSVideoBinding((FrameLayout) rootView, loadingBar, videoList,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
