/*
 * Wraps a ConstraintLayout for getRoot; with no constructor or bind, rootView stays null until a
 * caller assigns it.
 */
package com.ralnerio.meiriyiwen.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
