/*
 * Holds direct references to the views of the feedback layout so the screen need not look them up
 * itself. inflate creates the layout, attaches it only on request, and hands the root to bind.
 * bind finds each required child by ID in a fixed order and builds the binding only when all are
 * found; the first ID it cannot find makes it throw with that ID's resource name.
 */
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
 * Views of activity_fankui, the feedback form activitys/FankuiActivity shows.
 */
public final class ActivityFankuiBinding implements ViewBinding {
  /**
   * The layout root itself, not found by ID: bind casts the given view to LinearLayout, so binding
   * a view of another type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btQq;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlExit;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final EditText videodes;

  @NonNull
  public final EditText videoemail;

  @NonNull
  public final EditText videoname;

  public ActivityFankuiBinding(@NonNull LinearLayout rootView, @NonNull TextView btQq,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlExit, @NonNull TextView tvCommit,
      @NonNull EditText videodes, @NonNull EditText videoemail, @NonNull EditText videoname) {
    this.rootView = rootView;
    this.btQq = btQq;
    this.pbLoading = pbLoading;
    this.rlExit = rlExit;
    this.tvCommit = tvCommit;
    this.videodes = videodes;
    this.videoemail = videoemail;
    this.videoname = videoname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFankuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching, so the root's layout_ attributes
    // have no parent to turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFankuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the root by hand lets the parent's
    // LayoutParams apply while still returning the layout root; attachToParent true with a null
    // parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_fankui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFankuiBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so when a break leaves this block id names
    // the first missing view in this order: bt_qq, pb_loading, rl_exit, tv_commit, videodes,
    // videoemail, videoname.
    missingId: {
      id = R.id.bt_qq;
      TextView btQq = ViewBindings.findChildViewById(rootView, id);
      if (btQq == null) {
        break missingId;
      }
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      id = R.id.rl_exit;
      RelativeLayout rlExit = ViewBindings.findChildViewById(rootView, id);
      if (rlExit == null) {
        break missingId;
      }
      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }
      id = R.id.videodes;
      EditText videodes = ViewBindings.findChildViewById(rootView, id);
      if (videodes == null) {
        break missingId;
      }
      id = R.id.videoemail;
      EditText videoemail = ViewBindings.findChildViewById(rootView, id);
      if (videoemail == null) {
        break missingId;
      }
      id = R.id.videoname;
      EditText videoname = ViewBindings.findChildViewById(rootView, id);
      if (videoname == null) {
        break missingId;
      }
      return new ActivityFankuiBinding((LinearLayout) rootView, btQq, pbLoading, rlExit, tvCommit, videodes, videoemail, videoname);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
