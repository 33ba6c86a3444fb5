/*
 * Wraps the fragment_mulu layout so its single RecyclerView can be used directly. inflate creates
 * the tree without attaching it, adds it to the parent when asked, and calls bind, which either
 * finds the list by ID or throws a NullPointerException naming the missing ID.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

public final class FragmentMuluBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView catalogList;

  public FragmentMuluBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView catalogList) {
    this.rootView = rootView;
    this.catalogList = catalogList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMuluBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout root rather than the parent, which the
    // FrameLayout cast in bind depends on. Attaching by flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mulu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMuluBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcy_mulu_list;
      RecyclerView catalogList = ViewBindings.findChildViewById(rootView, id);
      if (catalogList == null) {
        break missingId;
      }

      return new FragmentMuluBinding((FrameLayout) rootView, catalogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
