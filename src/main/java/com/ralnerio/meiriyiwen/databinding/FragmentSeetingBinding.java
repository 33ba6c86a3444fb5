/*
 * Gives typed access to the views of the fragment_seeting layout. inflate builds the view tree
 * without attaching it, adds it to parent only when asked, and hands the root to bind. bind looks
 * up the 19 required child views by id in a fixed order. It stops at the first one it cannot find
 * and throws a NullPointerException naming that id's resource. When all are found it builds the
 * binding around the root cast to FrameLayout. All fields are final and set once in the
 * constructor, so a binding keeps the views it was built with.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

/**
 * Instances come from inflate or bind; each field holds a view found under the root at binding
 * time.
 */
public final class FragmentSeetingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivTouxiang;

  @NonNull
  public final LinearLayout llAdcoin;

  @NonNull
  public final LinearLayout llFabusmallvideo;

  @NonNull
  public final LinearLayout llFav;

  @NonNull
  public final LinearLayout llGzwx;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llJoinqq;

  @NonNull
  public final LinearLayout llManagertiezi;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final LinearLayout llNicename;

  @NonNull
  public final LinearLayout llQiandao;

  @NonNull
  public final LinearLayout llReward;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llSmrk;

  @NonNull
  public final LinearLayout llTofatie;

  @NonNull
  public final LinearLayout toolbarFav;

  @NonNull
  public final TextView tvCoinnum;

  @NonNull
  public final TextView tvLoginx;

  @NonNull
  public final View vFgx1;

  /**
   * Stores each reference as given without checking it; bind is the path that confirms every view
   * exists before calling this.
   */
  public FragmentSeetingBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivTouxiang, @NonNull LinearLayout llAdcoin,
      @NonNull LinearLayout llFabusmallvideo, @NonNull LinearLayout llFav,
      @NonNull LinearLayout llGzwx, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llJoinqq, @NonNull LinearLayout llManagertiezi,
      @NonNull LinearLayout llMsg, @NonNull LinearLayout llNicename,
      @NonNull LinearLayout llQiandao, @NonNull LinearLayout llReward,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llSmrk,
      @NonNull LinearLayout llTofatie, @NonNull LinearLayout toolbarFav,
      @NonNull TextView tvCoinnum, @NonNull TextView tvLoginx, @NonNull View vFgx1) {
    this.rootView = rootView;
    this.ivTouxiang = ivTouxiang;
    this.llAdcoin = llAdcoin;
    this.llFabusmallvideo = llFabusmallvideo;
    this.llFav = llFav;
    this.llGzwx = llGzwx;
    this.llHistory = llHistory;
    this.llJoinqq = llJoinqq;
    this.llManagertiezi = llManagertiezi;
    this.llMsg = llMsg;
    this.llNicename = llNicename;
    this.llQiandao = llQiandao;
    this.llReward = llReward;
    this.llShare = llShare;
    this.llSmrk = llSmrk;
    this.llTofatie = llTofatie;
    this.toolbarFav = toolbarFav;
    this.tvCoinnum = tvCoinnum;
    this.tvLoginx = tvLoginx;
    this.vFgx1 = vFgx1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for the root's layout
    // params while leaving the attach decision to the check below.
    View root = inflater.inflate(R.layout.fragment_seeting, parent, false);
    // parent may be null only when attachToParent is false; otherwise parent.addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeetingBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the missing view's id for the error below.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the error below.
    missingId: {
      id = R.id.iv_touxiang;
      // Lookups run in this order, so when several views are missing the error names the first in
      // the sequence, here iv_touxiang.
      AppCompatImageView ivTouxiang = ViewBindings.findChildViewById(rootView, id);
      if (ivTouxiang == null) {
        break missingId;
      }

      id = R.id.ll_adcoin;
      // A miss here ends the search; the view found before it in this method is dropped along with
      // it.
      LinearLayout llAdcoin = ViewBindings.findChildViewById(rootView, id);
      if (llAdcoin == null) {
        break missingId;
      }

      id = R.id.ll_fabusmallvideo;
      LinearLayout llFabusmallvideo = ViewBindings.findChildViewById(rootView, id);
      if (llFabusmallvideo == null) {
        break missingId;
      }

      id = R.id.ll_fav;
      LinearLayout llFav = ViewBindings.findChildViewById(rootView, id);
      if (llFav == null) {
        break missingId;
      }

      id = R.id.ll_gzwx;
      LinearLayout llGzwx = ViewBindings.findChildViewById(rootView, id);
      if (llGzwx == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_joinqq;
      LinearLayout llJoinqq = ViewBindings.findChildViewById(rootView, id);
      if (llJoinqq == null) {
        break missingId;
      }

      id = R.id.ll_managertiezi;
      LinearLayout llManagertiezi = ViewBindings.findChildViewById(rootView, id);
      if (llManagertiezi == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.ll_nicename;
      LinearLayout llNicename = ViewBindings.findChildViewById(rootView, id);
      if (llNicename == null) {
        break missingId;
      }

      id = R.id.ll_qiandao;
      LinearLayout llQiandao = ViewBindings.findChildViewById(rootView, id);
      if (llQiandao == null) {
        break missingId;
      }

      id = R.id.ll_reward;
      LinearLayout llReward = ViewBindings.findChildViewById(rootView, id);
      if (llReward == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_smrk;
      LinearLayout llSmrk = ViewBindings.findChildViewById(rootView, id);
      if (llSmrk == null) {
        break missingId;
      }

      id = R.id.ll_tofatie;
      LinearLayout llTofatie = ViewBindings.findChildViewById(rootView, id);
      if (llTofatie == null) {
        break missingId;
      }

      id = R.id.toolbar_fav;
      LinearLayout toolbarFav = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFav == null) {
        break missingId;
      }

      id = R.id.tv_coinnum;
      TextView tvCoinnum = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinnum == null) {
        break missingId;
      }

      id = R.id.tv_loginx;
      TextView tvLoginx = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginx == null) {
        break missingId;
      }

      id = R.id.v_fgx1;
      View vFgx1 = ViewBindings.findChildViewById(rootView, id);
      if (vFgx1 == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeeded; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentSeetingBinding((FrameLayout) rootView, ivTouxiang, llAdcoin,
          llFabusmallvideo, llFav, llGzwx, llHistory, llJoinqq, llManagertiezi, llMsg, llNicename,
          llQiandao, llReward, llShare, llSmrk, llTofatie, toolbarFav, tvCoinnum, tvLoginx, vFgx1);
    }
    // Turns the numeric id into its resource name, so if ll_fav is absent the message names the
    // ll_fav id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding exists, so callers get either a complete binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
