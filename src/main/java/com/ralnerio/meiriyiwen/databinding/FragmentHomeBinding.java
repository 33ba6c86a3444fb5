/*
 * Builds typed access to the fragment_home layout: inflate creates the view tree, optionally
 * attaches it, then passes it to bind, which looks up four required children by ID and stores them
 * in final fields. Lookups run in a fixed order and stop at the first missing ID, which is
 * reported in a NullPointerException. The root view must be a FrameLayout, since bind casts it
 * without a check.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralnerio.meiriyiwen.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final RelativeLayout tabNavLayout;

  @NonNull
  public final ViewPager homePager;

  public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull SlidingTabLayout tabLayout,
      @NonNull ImageView searchImage, @NonNull RelativeLayout tabNavLayout,
      @NonNull ViewPager homePager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.searchImage = searchImage;
    this.tabNavLayout = tabNavLayout;
    this.homePager = homePager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params while still
    // returning the layout's own root. When attachToParent is true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the view that was not found, so the
    // message below names exactly that ID, for example R.id.ivso when only the image is absent.
    missingId: {
      id = R.id.homeTab;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.ivso;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.rl_tabnav;
      RelativeLayout tabNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabNavLayout == null) {
        break missingId;
      }

      id = R.id.vpphome;
      ViewPager homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      return new FragmentHomeBinding((FrameLayout) rootView, tabLayout, searchImage,
          tabNavLayout, homePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
