/*
 * Gives typed access to the views of the activity_cus_web layout, including a WebView and a
 * ProgressBar. inflate creates the tree and passes it to bind, which finds five required child
 * views by id and builds an instance only if all of them are present. Otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class ActivityCusWebBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final WebView webCus;

  public ActivityCusWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivExit,
      @NonNull RelativeLayout llTitle, @NonNull ProgressBar pbLoad, @NonNull RelativeLayout rlExit,
      @NonNull WebView webCus) {
    this.rootView = rootView;
    this.ivExit = ivExit;
    this.llTitle = llTitle;
    this.pbLoad = pbLoad;
    this.rlExit = rlExit;
    this.webCus = webCus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCusWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCusWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without
    // attaching the view; attaching happens in the next step, and only if it was requested.
    View root = inflater.inflate(R.layout.activity_cus_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCusWebBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed. For example, if iv_exit and ll_title are
    // found but pb_load is not, id equals R.id.pb_load, and rl_exit and webcus are not looked up.
    missingId: {
      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }

      id = R.id.webcus;
      WebView webCus = ViewBindings.findChildViewById(rootView, id);
      if (webCus == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's root is a RelativeLayout.
      return new ActivityCusWebBinding((RelativeLayout) rootView, ivExit, llTitle, pbLoad, rlExit,
          webCus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reports only the first absent view, not every absent one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
