/*
 * Gives the comic reader's root and its eight child views as final fields. Both inflate overloads
 * inflate activity_kan_manhua and end in bind. bind checks back_button, bottom_bar, loading_view,
 * next_button, num_text, prev_button, recycler_view and top_bar in that order and builds the
 * binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first ID it missed.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnerio.meiriyiwen.R;

/**
 * Views of activity_kan_manhua, the comic chapter reader.
 */
public final class ActivityKanManhuaBinding implements ViewBinding {
  /**
   * bind casts the passed view itself to RelativeLayout rather than searching for it, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView numText;

  @NonNull
  public final TextView prevButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topBar;

  public ActivityKanManhuaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull LinearLayout bottomBar, @NonNull ProgressBar loadingView, @NonNull TextView nextButton, @NonNull TextView numText, @NonNull TextView prevButton, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.loadingView = loadingView;
    this.nextButton = nextButton;
    this.numText = numText;
    this.prevButton = prevButton;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKanManhuaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the root's layout_ attributes then have no
    // parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKanManhuaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand, so the method returns the layout
    // root either way; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_kan_manhua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKanManhuaBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup, so the break leaves id at the missing
    // view's ID for the message below.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.num_text;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }
      id = R.id.prev_button;
      TextView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order; nextButton, numText and prevButton are
      // all TextViews, so swapping them still compiles but binds the wrong views.
      return new ActivityKanManhuaBinding((RelativeLayout) rootView, backButton, bottomBar, loadingView, nextButton, numText, prevButton, recyclerView, topBar);
    }
    // getResourceName turns the ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
