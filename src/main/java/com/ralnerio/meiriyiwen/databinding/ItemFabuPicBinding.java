/*
 * Exposes a ConstraintLayout root through getRoot, which simply returns the public rootView field;
 * this class itself never assigns that field.
 */
package com.ralnerio.meiriyiwen.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFabuPicBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
