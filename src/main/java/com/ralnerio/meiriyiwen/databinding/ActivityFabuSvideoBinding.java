/*
 * Gives typed access to the views of the activity_fabu_svideo layout: three text inputs, two
 * images, three linear layouts, a title RelativeLayout and a TextView. inflate creates the tree
 * and hands it to bind. bind looks up these ten views by id in a fixed order and builds an
 * instance only when all of them are found. If one is absent, bind throws a NullPointerException
 * whose message names the first id it could not find.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class ActivityFabuSvideoBinding implements ViewBinding {
  /**
   * This is the layout's root and what getRoot returns; the ten other fields are views found under
   * it by bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText etAuthor;

  @NonNull
  public final EditText etRlink;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivManager;

  @NonNull
  public final LinearLayout llAuthor;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideolink;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvFabusmallship;

  /**
   * Assigns the given views as they are, without looking anything up. bind is the path that passes
   * only views it actually found.
   */
  public ActivityFabuSvideoBinding(@NonNull RelativeLayout rootView, @NonNull EditText etAuthor,
      @NonNull EditText etRlink, @NonNull EditText etTitle, @NonNull ImageView ivBack,
      @NonNull ImageView ivManager, @NonNull LinearLayout llAuthor, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llVideolink, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvFabusmallship) {
    this.rootView = rootView;
    this.etAuthor = etAuthor;
    this.etRlink = etRlink;
    this.etTitle = etTitle;
    this.ivBack = ivBack;
    this.ivManager = ivManager;
    this.llAuthor = llAuthor;
    this.llTitle = llTitle;
    this.llVideolink = llVideolink;
    this.rlTitle = rlTitle;
    this.tvFabusmallship = tvFabusmallship;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFabuSvideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root is left unattached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFabuSvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the inflated root and not the parent,
    // while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_fabu_svideo, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFabuSvideoBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves it naming the missing view. For example,
    // if et_author is found and et_rlink is not, id equals R.id.et_rlink and the other eight ids
    // are not searched.
    missingId: {
      id = R.id.et_author;
      EditText etAuthor = ViewBindings.findChildViewById(rootView, id);
      if (etAuthor == null) {
        break missingId;
      }

      id = R.id.et_rlink;
      EditText etRlink = ViewBindings.findChildViewById(rootView, id);
      if (etRlink == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_manager;
      ImageView ivManager = ViewBindings.findChildViewById(rootView, id);
      if (ivManager == null) {
        break missingId;
      }

      id = R.id.ll_author;
      LinearLayout llAuthor = ViewBindings.findChildViewById(rootView, id);
      if (llAuthor == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ll_videolink;
      LinearLayout llVideolink = ViewBindings.findChildViewById(rootView, id);
      if (llVideolink == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_fabusmallship;
      TextView tvFabusmallship = ViewBindings.findChildViewById(rootView, id);
      if (tvFabusmallship == null) {
        break missingId;
      }

      // This is reached only when all ten views were found. The layout's root must be a
      // RelativeLayout for this cast to succeed.
      return new ActivityFabuSvideoBinding((RelativeLayout) rootView, etAuthor, etRlink, etTitle,
          ivBack, ivManager, llAuthor, llTitle, llVideolink, rlTitle, tvFabusmallship);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, since the search stops at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
