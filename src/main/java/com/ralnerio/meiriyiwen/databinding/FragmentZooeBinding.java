/*
 * Gives typed access to the fragment_zooe layout: an ImageView, a ViewPager and a SlidingTabLayout
 * under a FrameLayout root. inflate creates the tree, optionally adds it to parent, and calls
 * bind. bind finds the three views by id in order and throws a NullPointerException naming the
 * first missing id.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralnerio.meiriyiwen.R;

public final class FragmentZooeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivFabu;

  @NonNull
  public final ViewPager vpzooe;

  @NonNull
  public final SlidingTabLayout zooeTab;

  public FragmentZooeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFabu,
      @NonNull ViewPager vpzooe, @NonNull SlidingTabLayout zooeTab) {
    this.rootView = rootView;
    this.ivFabu = ivFabu;
    this.vpzooe = vpzooe;
    this.zooeTab = zooeTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZooeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zooe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZooeBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the missing view's id for the error below.
    int id;
    // A null lookup breaks out to the error path with id left at the failed view, so it names
    // vpzooe if the pager is absent.
    missingId: {
      id = R.id.iv_fabu;
      ImageView ivFabu = ViewBindings.findChildViewById(rootView, id);
      if (ivFabu == null) {
        break missingId;
      }

      id = R.id.vpzooe;
      ViewPager vpzooe = ViewBindings.findChildViewById(rootView, id);
      if (vpzooe == null) {
        break missingId;
      }

      id = R.id.zooeTab;
      SlidingTabLayout zooeTab = ViewBindings.findChildViewById(rootView, id);
      if (zooeTab == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentZooeBinding((FrameLayout) rootView, ivFabu, vpzooe, zooeTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
