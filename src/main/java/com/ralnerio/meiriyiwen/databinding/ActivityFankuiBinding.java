package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

/**
 * Views of activity_fankui, under the short field names activitys/FankuiActivity reads:
 * b = bt_qq, e = pb_loading, f = rl_exit, h = tv_commit, j = videodes, k = videoemail,
 * l = videoname.
 */
public final class ActivityFankuiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView b;

  @NonNull
  public final ProgressBar e;

  @NonNull
  public final RelativeLayout f;

  @NonNull
  public final TextView h;

  @NonNull
  public final EditText j;

  @NonNull
  public final EditText k;

  @NonNull
  public final EditText l;

  public ActivityFankuiBinding(@NonNull LinearLayout rootView, @NonNull TextView b,
      @NonNull ProgressBar e, @NonNull RelativeLayout f, @NonNull TextView h,
      @NonNull EditText j, @NonNull EditText k, @NonNull EditText l) {
    this.rootView = rootView;
    this.b = b;
    this.e = e;
    this.f = f;
    this.h = h;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFankuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFankuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fankui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFankuiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_qq;
      TextView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }
      id = R.id.pb_loading;
      ProgressBar e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }
      id = R.id.rl_exit;
      RelativeLayout f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }
      id = R.id.tv_commit;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }
      id = R.id.videodes;
      EditText j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }
      id = R.id.videoemail;
      EditText k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }
      id = R.id.videoname;
      EditText l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }
      return new ActivityFankuiBinding((LinearLayout) rootView, b, e, f, h, j, k, l);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
