/*
 * getRoot returns the public LinearLayout rootView field as it stands; nothing in this class
 * assigns it.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAiMsgBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
