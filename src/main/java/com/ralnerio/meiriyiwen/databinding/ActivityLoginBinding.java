/*
 * Gives typed access to the views of the activity_login layout: three EditTexts, two ImageViews,
 * two Buttons, a ProgressBar, a TextView and several layout containers. Either inflate overload
 * inflates the layout detached, adds it to the parent only when asked, and hands the root to bind.
 * bind looks up every child by id in a fixed order. It either builds the binding with all of them
 * or throws on the first id that is absent. All fields are final and set once in the constructor,
 * so a binding keeps the same view instances for its lifetime.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view as handed to bind; getRoot returns it, typed as ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final LinearLayout llCodeimage;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final Button signup;

  @NonNull
  public final TextView tvForgetpass;

  @NonNull
  public final EditText username;

  /**
   * Stores the references as given, with no checks of its own; bind calls it only once every
   * lookup has succeeded.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etCode,
      @NonNull ImageView ivCode, @NonNull ImageView ivExit, @NonNull LinearLayout llCodeimage,
      @NonNull RelativeLayout llTitle, @NonNull ProgressBar loading, @NonNull Button login,
      @NonNull EditText password, @NonNull RelativeLayout rlExit, @NonNull Button signup,
      @NonNull TextView tvForgetpass, @NonNull EditText username) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.ivCode = ivCode;
    this.ivExit = ivExit;
    this.llCodeimage = llCodeimage;
    this.llTitle = llTitle;
    this.loading = loading;
    this.login = login;
    this.password = password;
    this.rlExit = rlExit;
    this.signup = signup;
    this.tvForgetpass = tvForgetpass;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is attached to nothing and the caller
    // must place getRoot() in a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because LayoutInflater would
    // otherwise return the parent instead of the layout root and bind would start from the wrong
    // view; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; id keeps the one to report if it is missing.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still holding the failed id; for example, if et_code is found but
    // iv_code is not, the error names iv_code and no later lookups run.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.ll_codeimage;
      LinearLayout llCodeimage = ViewBindings.findChildViewById(rootView, id);
      if (llCodeimage == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }

      id = R.id.signup;
      Button signup = ViewBindings.findChildViewById(rootView, id);
      if (signup == null) {
        break missingId;
      }

      id = R.id.tv_forgetpass;
      TextView tvForgetpass = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetpass == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, etCode, ivCode, ivExit,
          llCodeimage, llTitle, loading, login, password, rlExit, signup, tvForgetpass, username);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
