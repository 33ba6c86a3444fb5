/*
 * Gives the coin exchange screen its seven views as final fields. The inflate overloads inflate
 * activity_huan_money, attach it to a parent only on request, and pass the root to bind. bind
 * looks up six children by ID in field order and constructs the binding once all of them exist;
 * otherwise it throws, naming the first ID it could not find.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

/**
 * Binds R.layout.activity_huan_money, the coin exchange screen: the exchange button, the receipt
 * code picture, the reward-ad row, back, the upload picture and the coin balance.
 */
public final class ActivityHuanMoneyBinding implements ViewBinding {
  /**
   * The root is cast, not searched for, so a root that is not a LinearLayout throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDuihuan;

  @NonNull
  public final ImageView ivShoukuanma;

  @NonNull
  public final LinearLayout llJlvideo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final TextView tvCoin;

  public ActivityHuanMoneyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDuihuan,
      @NonNull ImageView ivShoukuanma, @NonNull LinearLayout llJlvideo, @NonNull ImageView ivBack, @NonNull ImageView ivPay,
      @NonNull TextView tvCoin) {
    this.rootView = rootView;
    this.tvDuihuan = tvDuihuan;
    this.ivShoukuanma = ivShoukuanma;
    this.llJlvideo = llJlvideo;
    this.ivBack = ivBack;
    this.ivPay = ivPay;
    this.tvCoin = tvCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuanMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes have no parent LayoutParams to
    // become.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuanMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root while LayoutParams still
    // come from the parent; a null parent with attachToParent true throws NullPointerException in
    // addView.
    View root = inflater.inflate(R.layout.activity_huan_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuanMoneyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still holding the ID just searched.
    missingId: {
      id = R.id.tv_duihuan;
      TextView tvDuihuan = ViewBindings.findChildViewById(rootView, id);
      if (tvDuihuan == null) {
        break missingId;
      }

      id = R.id.iv_shoukuanma;
      ImageView ivShoukuanma = ViewBindings.findChildViewById(rootView, id);
      if (ivShoukuanma == null) {
        break missingId;
      }

      id = R.id.ll_jlvideo;
      LinearLayout llJlvideo = ViewBindings.findChildViewById(rootView, id);
      if (llJlvideo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_pay;
      ImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      return new ActivityHuanMoneyBinding((LinearLayout) rootView, tvDuihuan, ivShoukuanma, llJlvideo, ivBack, ivPay, tvCoin);
    }
    // Resolves the missing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
