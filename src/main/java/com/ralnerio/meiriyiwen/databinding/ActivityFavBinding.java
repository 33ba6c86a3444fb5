/*
 * Exposes the views of activity_fav as final fields that bind sets once. Both inflate overloads
 * end in bind, which checks nine required children by ID one after another and constructs the
 * binding only when all are present. Otherwise it reports the first missing ID through a
 * NullPointerException. Several fields are named differently from their layout IDs, so search by
 * ID when changing the layout.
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

/**
 * Binds R.layout.activity_fav for the community favourites and history lists: a title bar, a
 * SmartRefreshLayout holding the RecyclerView, a loading bar and the select-all / delete tool row.
 */
public final class ActivityFavBinding implements ViewBinding {
  /**
   * Not looked up by ID: bind casts the passed root to RelativeLayout, which throws
   * ClassCastException for any other view type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Found under R.id.ll_tool.
   */
  @NonNull
  public final LinearLayout layoutEdit;

  /**
   * Found under R.id.pbload.
   */
  @NonNull
  public final ProgressBar loadingView;

  /**
   * Found under R.id.rcylist.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under R.id.sm_rf_list.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout llAlldel;

  /**
   * Found under R.id.tv_manager, whose ending differs from the field name.
   */
  @NonNull
  public final TextView tvManage;

  @NonNull
  public final LinearLayout llAllcheck;

  @NonNull
  public final TextView tvTitle;

  public ActivityFavBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutEdit, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout llAlldel, @NonNull TextView tvManage,
      @NonNull LinearLayout llAllcheck, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutEdit = layoutEdit;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.llAlldel = llAlldel;
    this.tvManage = tvManage;
    this.llAllcheck = llAllcheck;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching, so the root's layout_ attributes
    // have no parent to produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so the parent's LayoutParams apply and
    // the returned view is the layout root; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the ID that was missing; when several
    // are missing, the first in this order is reported.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_tool;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.pbload;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rcylist;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sm_rf_list;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ll_alldel;
      LinearLayout llAlldel = ViewBindings.findChildViewById(rootView, id);
      if (llAlldel == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.ll_allcheck;
      LinearLayout llAllcheck = ViewBindings.findChildViewById(rootView, id);
      if (llAllcheck == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityFavBinding((RelativeLayout) rootView, ivBack, layoutEdit, loadingView,
          recyclerView, refreshLayout, llAlldel, tvManage, llAllcheck, tvTitle);
    }
    // getResourceName gives the package:type/name form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
