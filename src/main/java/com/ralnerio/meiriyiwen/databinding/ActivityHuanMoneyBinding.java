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
 * Binds R.layout.activity_huan_money, the coin exchange screen. The field names are the ones
 * HuanMoneyActivity reads: b exchange button, c receipt code picture, f reward-ad row, h back,
 * j upload picture, m coin balance.
 */
public final class ActivityHuanMoneyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final ImageView h;

  @NonNull
  public final ImageView j;

  @NonNull
  public final TextView m;

  public ActivityHuanMoneyBinding(@NonNull LinearLayout rootView, @NonNull TextView b,
      @NonNull ImageView c, @NonNull LinearLayout f, @NonNull ImageView h, @NonNull ImageView j,
      @NonNull TextView m) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.f = f;
    this.h = h;
    this.j = j;
    this.m = m;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuanMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuanMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_huan_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuanMoneyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_duihuan;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.iv_shoukuanma;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.ll_jlvideo;
      LinearLayout f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.iv_pay;
      ImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      return new ActivityHuanMoneyBinding((LinearLayout) rootView, b, c, f, h, j, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
