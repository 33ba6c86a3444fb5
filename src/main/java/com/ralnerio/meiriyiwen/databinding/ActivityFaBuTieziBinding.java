/*
 * Gives typed access to the views of the activity_fa_bu_tiezi layout: four check boxes, four text
 * inputs, three images, five linear layouts, a RecyclerView, a title RelativeLayout and a
 * TextView. inflate builds the tree and passes it to bind. bind looks up all nineteen views by id
 * in the order of the constructor's parameters and creates an instance only when each one is
 * found. The first id that cannot be found ends the search, and its name goes into a
 * NullPointerException.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class ActivityFaBuTieziBinding implements ViewBinding {
  /**
   * This is the layout's root and the value of getRoot; every other field is a view that bind
   * found beneath it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * cb1 to cb4 are four separate CheckBox views taken from ids cb_1 to cb_4. Nothing in this class
   * links their checked states.
   */
  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final EditText etCoin;

  @NonNull
  public final EditText etPanlink;

  @NonNull
  public final EditText etRlink;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivManager;

  @NonNull
  public final ImageView ivUpbt;

  @NonNull
  public final LinearLayout llBankuai;

  @NonNull
  public final LinearLayout llCoin;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPanlink;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rcyPics;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvFabutiezi;

  public ActivityFaBuTieziBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cb1,
      @NonNull CheckBox cb2, @NonNull CheckBox cb3, @NonNull CheckBox cb4, @NonNull EditText etCoin,
      @NonNull EditText etPanlink, @NonNull EditText etRlink, @NonNull EditText etTitle,
      @NonNull ImageView ivBack, @NonNull ImageView ivManager, @NonNull ImageView ivUpbt,
      @NonNull LinearLayout llBankuai, @NonNull LinearLayout llCoin, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llPanlink, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView rcyPics, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvFabutiezi) {
    this.rootView = rootView;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.etCoin = etCoin;
    this.etPanlink = etPanlink;
    this.etRlink = etRlink;
    this.etTitle = etTitle;
    this.ivBack = ivBack;
    this.ivManager = ivManager;
    this.ivUpbt = ivUpbt;
    this.llBankuai = llBankuai;
    this.llCoin = llCoin;
    this.llContent = llContent;
    this.llPanlink = llPanlink;
    this.llTitle = llTitle;
    this.rcyPics = rcyPics;
    this.rlTitle = rlTitle;
    this.tvFabutiezi = tvFabutiezi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaBuTieziBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root is not attached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaBuTieziBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToRoot false, the parent shapes the root's layout params but the
    // inflater still returns the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_fa_bu_tiezi, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaBuTieziBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it naming the view that was missing. For
    // example, if every lookup up to iv_back succeeds and iv_manager fails, id holds
    // R.id.iv_manager and the remaining nine lookups are skipped.
    missingId: {
      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      CheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb_4;
      CheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.et_coin;
      EditText etCoin = ViewBindings.findChildViewById(rootView, id);
      if (etCoin == null) {
        break missingId;
      }

      id = R.id.et_panlink;
      EditText etPanlink = ViewBindings.findChildViewById(rootView, id);
      if (etPanlink == null) {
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

      id = R.id.iv_upbt;
      ImageView ivUpbt = ViewBindings.findChildViewById(rootView, id);
      if (ivUpbt == null) {
        break missingId;
      }

      id = R.id.ll_bankuai;
      LinearLayout llBankuai = ViewBindings.findChildViewById(rootView, id);
      if (llBankuai == null) {
        break missingId;
      }

      id = R.id.ll_coin;
      LinearLayout llCoin = ViewBindings.findChildViewById(rootView, id);
      if (llCoin == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_panlink;
      LinearLayout llPanlink = ViewBindings.findChildViewById(rootView, id);
      if (llPanlink == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // The generic lookup is cast to LinearLayout at this assignment, so the view with id
      // ll_title in this layout must be a LinearLayout. ActivityChangeInfoBinding and
      // ActivityCusWebBinding expect a RelativeLayout under the same id.
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rcy_pics;
      RecyclerView rcyPics = ViewBindings.findChildViewById(rootView, id);
      if (rcyPics == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_fabutiezi;
      TextView tvFabutiezi = ViewBindings.findChildViewById(rootView, id);
      if (tvFabutiezi == null) {
        break missingId;
      }

      // This is reached only after all nineteen lookups succeed. The cast to RelativeLayout throws
      // ClassCastException if the layout's root is any other type.
      return new ActivityFaBuTieziBinding((RelativeLayout) rootView, cb1, cb2, cb3, cb4, etCoin,
          etPanlink, etRlink, etTitle, ivBack, ivManager, ivUpbt, llBankuai, llCoin, llContent,
          llPanlink, llTitle, rcyPics, rlTitle, tvFabutiezi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named, because the search stops at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
