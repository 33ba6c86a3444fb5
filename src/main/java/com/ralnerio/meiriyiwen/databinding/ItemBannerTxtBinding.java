/*
 * getRoot returns the public RelativeLayout rootView field as is; the field is only ever assigned
 * from outside this class.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBannerTxtBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
