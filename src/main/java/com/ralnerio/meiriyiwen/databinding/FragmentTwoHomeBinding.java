/*
 * getRoot hands back the public, reassignable FrameLayout rootView field; this class assigns it
 * nowhere itself.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTwoHomeBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
