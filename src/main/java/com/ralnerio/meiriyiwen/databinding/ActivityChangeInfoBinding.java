/*
 * Gives typed access to the views of the activity_change_info layout. Both inflate overloads build
 * the view tree and hand it to bind, which can also take a tree the caller already has. bind looks
 * up ten child views by resource id in a fixed order and passes them, with the root cast to
 * RelativeLayout, to the constructor. If any id is absent, no instance is made and a
 * NullPointerException names the first absent id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class ActivityChangeInfoBinding implements ViewBinding {
  /**
   * This is the layout's root and what getRoot returns; the other fields hold views that bind
   * found beneath it by id.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardNicepic;

  @NonNull
  public final EditText etDes;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivTouxiang;

  @NonNull
  public final LinearLayout llDes;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final TextView tvTijiao;

  public ActivityChangeInfoBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardNicepic,
      @NonNull EditText etDes, @NonNull EditText etNickname, @NonNull ImageView ivExit,
      @NonNull ImageView ivTouxiang, @NonNull LinearLayout llDes, @NonNull LinearLayout llNickname,
      @NonNull RelativeLayout llTitle, @NonNull RelativeLayout rlExit, @NonNull TextView tvTijiao) {
    this.rootView = rootView;
    this.cardNicepic = cardNicepic;
    this.etDes = etDes;
    this.etNickname = etNickname;
    this.ivExit = ivExit;
    this.ivTouxiang = ivTouxiang;
    this.llDes = llDes;
    this.llNickname = llNickname;
    this.llTitle = llTitle;
    this.rlExit = rlExit;
    this.tvTijiao = tvTijiao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted. The parent still supplies the
    // root's layout params, and the attach is done by hand below, so bind gets the inflated root
    // and not the parent that the inflater would return.
    View root = inflater.inflate(R.layout.activity_change_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the id that was not found.
    // For example, if card_nicepic is found but et_des is not, the block exits at the second step
    // with id equal to R.id.et_des, and the last eight ids are never looked up.
    missingId: {
      id = R.id.card_nicepic;
      CardView cardNicepic = ViewBindings.findChildViewById(rootView, id);
      if (cardNicepic == null) {
        break missingId;
      }

      id = R.id.et_des;
      EditText etDes = ViewBindings.findChildViewById(rootView, id);
      if (etDes == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_touxiang;
      ImageView ivTouxiang = ViewBindings.findChildViewById(rootView, id);
      if (ivTouxiang == null) {
        break missingId;
      }

      id = R.id.ll_des;
      LinearLayout llDes = ViewBindings.findChildViewById(rootView, id);
      if (llDes == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      LinearLayout llNickname = ViewBindings.findChildViewById(rootView, id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }

      id = R.id.tv_tijiao;
      TextView tvTijiao = ViewBindings.findChildViewById(rootView, id);
      if (tvTijiao == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeed. The cast needs the layout's root to be
      // a RelativeLayout; otherwise a ClassCastException is thrown here.
      return new ActivityChangeInfoBinding((RelativeLayout) rootView, cardNicepic, etDes,
          etNickname, ivExit, ivTouxiang, llDes, llNickname, llTitle, rlExit, tvTijiao);
    }
    // Turns the int id into a readable name for the message, in the form "package:id/entry", e.g.
    // "com.ralnerio.meiriyiwen:id/et_des".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, since the lookups stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
