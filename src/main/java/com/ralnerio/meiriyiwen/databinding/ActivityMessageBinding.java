/*
 * Gives typed access to the eleven child views of the activity_message layout: a FrameLayout, an
 * ImageView, three LinearLayouts, a ProgressBar, a RecyclerView, a SmartRefreshLayout, two
 * TextViews and a title RelativeLayout. inflate loads the layout detached, attaches it only on
 * request and calls bind. bind resolves the child ids in a fixed order. It either returns a
 * complete binding or throws naming the first id not found. The root must be a RelativeLayout.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fmAd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAllcheck;

  @NonNull
  public final LinearLayout llAlldel;

  @NonNull
  public final LinearLayout llTool;

  @NonNull
  public final ProgressBar pbload;

  @NonNull
  public final RecyclerView rcylist;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SmartRefreshLayout smRfList;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order must follow the field list; the three LinearLayouts share a type, so swapping
   * them would compile yet bind the wrong containers.
   */
  public ActivityMessageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fmAd,
      @NonNull ImageView ivBack, @NonNull LinearLayout llAllcheck, @NonNull LinearLayout llAlldel,
      @NonNull LinearLayout llTool, @NonNull ProgressBar pbload, @NonNull RecyclerView rcylist,
      @NonNull RelativeLayout rlTitle, @NonNull SmartRefreshLayout smRfList,
      @NonNull TextView tvManager, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fmAd = fmAd;
    this.ivBack = ivBack;
    this.llAllcheck = llAllcheck;
    this.llAlldel = llAlldel;
    this.llTool = llTool;
    this.pbload = pbload;
    this.rcylist = rcylist;
    this.rlTitle = rlTitle;
    this.smRfList = smRfList;
    this.tvManager = tvManager;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a free-standing root that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the layout root, not the parent, is returned; the addView after it
    // attaches when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; id keeps the one to report if it is missing.
    int id;
    // Each failed check breaks out of this block to the throw below, with id left on that failed
    // lookup; a missing fm_ad therefore stops binding before any other view is searched.
    missingId: {
      id = R.id.fm_ad;
      // The result is cast to FrameLayout at this assignment; a different view class at fm_ad
      // raises ClassCastException instead of the missing-view error.
      FrameLayout fmAd = ViewBindings.findChildViewById(rootView, id);
      if (fmAd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_allcheck;
      LinearLayout llAllcheck = ViewBindings.findChildViewById(rootView, id);
      if (llAllcheck == null) {
        break missingId;
      }

      id = R.id.ll_alldel;
      LinearLayout llAlldel = ViewBindings.findChildViewById(rootView, id);
      if (llAlldel == null) {
        break missingId;
      }

      id = R.id.ll_tool;
      LinearLayout llTool = ViewBindings.findChildViewById(rootView, id);
      if (llTool == null) {
        break missingId;
      }

      id = R.id.pbload;
      ProgressBar pbload = ViewBindings.findChildViewById(rootView, id);
      if (pbload == null) {
        break missingId;
      }

      id = R.id.rcylist;
      RecyclerView rcylist = ViewBindings.findChildViewById(rootView, id);
      if (rcylist == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.sm_rf_list;
      SmartRefreshLayout smRfList = ViewBindings.findChildViewById(rootView, id);
      if (smRfList == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityMessageBinding((RelativeLayout) rootView, fmAd, ivBack, llAllcheck,
          llAlldel, llTool, pbload, rcylist, rlTitle, smRfList, tvManager, tvTitle);
    }
    // Converts the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
