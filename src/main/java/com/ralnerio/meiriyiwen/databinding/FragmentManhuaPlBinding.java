/*
 * Binds the fragment_manhua_pl layout to seven typed child views plus its FrameLayout root.
 * inflate produces the tree unattached, optionally adds it to the parent, and delegates to bind,
 * which resolves the IDs one after another. The first unresolved ID ends the search and is turned
 * into a readable resource name for a NullPointerException; a full set of views yields the
 * binding.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentManhuaPlBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Resolved from R.id.et_fbplun as a TextView. bind only checks that the view is present, so any
   * TextView subclass declared under that ID is also accepted.
   */
  @NonNull
  public final TextView commentText;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final RelativeLayout replyLayout;

  @NonNull
  public final SmartRefreshLayout commentRefreshLayout;

  @NonNull
  public final TextView countText;

  public FragmentManhuaPlBinding(@NonNull FrameLayout rootView, @NonNull TextView commentText,
      @NonNull ImageView likeIcon, @NonNull LinearLayout bottomLayout,
      @NonNull RecyclerView commentList, @NonNull RelativeLayout replyLayout,
      @NonNull SmartRefreshLayout commentRefreshLayout, @NonNull TextView countText) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.likeIcon = likeIcon;
    this.bottomLayout = bottomLayout;
    this.commentList = commentList;
    this.replyLayout = replyLayout;
    this.commentRefreshLayout = commentRefreshLayout;
    this.countText = countText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManhuaPlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but leaves the view detached, so the returned
    // view is this layout's root. Attaching happens next only if requested, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_manhua_pl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManhuaPlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures: any break skips the constructor call,
    // and id then holds the ID that failed, for example R.id.rl_repay if only the reply layout is
    // absent.
    missingId: {
      id = R.id.et_fbplun;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.iv_vidzan;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rcy_pl_manhua;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.rl_repay;
      RelativeLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.smf_plun;
      SmartRefreshLayout commentRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root is cast without a check; it must be the FrameLayout at the top of this layout or
      // a ClassCastException follows.
      return new FragmentManhuaPlBinding((FrameLayout) rootView, commentText, likeIcon,
          bottomLayout, commentList, replyLayout, commentRefreshLayout, countText);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the exception
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
