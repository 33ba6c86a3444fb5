/*
 * Holds typed references to the views of the activity_man_hua layout: an AppBarLayout, many
 * TextViews and ImageViews, a SlidingTabLayout with a ViewPager, an ATNativeAdView, loading and
 * bottom containers, and one plain View. inflate loads the layout detached, adds it to the parent
 * only if asked, and passes the root to bind. bind looks up twenty-five child views in a fixed
 * order. It builds the binding only if every one exists; otherwise it throws with the name of the
 * first id it could not find. The fields are final, so one binding always points at the same view
 * instances.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.anythink.nativead.api.ATNativeAdView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ralnerio.meiriyiwen.R;

public final class ActivityManHuaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView author;

  /**
   * Declared as ATNativeAdView rather than a plain container. The layout element at
   * bannerContainer must therefore be that type or a subclass, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final ATNativeAdView bannerContainer;

  /**
   * Typed as TextView, so the layout may put a TextView or any subclass such as EditText at
   * et_fbplun; callers only get TextView methods through this field.
   */
  @NonNull
  public final TextView etFbplun;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivManager;

  @NonNull
  public final ImageView ivManhua;

  @NonNull
  public final ImageView ivVidzan;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout manhuaInfo;

  @NonNull
  public final SlidingTabLayout manhuaTab;

  @NonNull
  public final ProgressBar pbLoadingManhuaactivity;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlRepay;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvChangeline;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvJuqing;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumHua;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager vpmanhua;

  /**
   * Typed only as View, so any widget at vv_fgx satisfies the lookup and callers get no
   * type-specific methods.
   */
  @NonNull
  public final View vvFgx;

  @NonNull
  public final TextView yanyuan;

  /**
   * Takes the twenty-five children in the same order as the fields; the compiler does not tell
   * apart arguments of equal type, such as the ten TextViews, so a swap in this order would
   * compile and bind the wrong view.
   */
  public ActivityManHuaBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView author, @NonNull ATNativeAdView bannerContainer, @NonNull TextView etFbplun,
      @NonNull ImageView ivBack, @NonNull ImageView ivManager, @NonNull ImageView ivManhua,
      @NonNull ImageView ivVidzan, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout manhuaInfo, @NonNull SlidingTabLayout manhuaTab,
      @NonNull ProgressBar pbLoadingManhuaactivity, @NonNull RelativeLayout rlLoading,
      @NonNull RelativeLayout rlRepay, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvChangeline, @NonNull TextView tvFav, @NonNull TextView tvJuqing,
      @NonNull TextView tvNum, @NonNull TextView tvNumHua, @NonNull TextView tvState,
      @NonNull TextView tvTitle, @NonNull ViewPager vpmanhua, @NonNull View vvFgx,
      @NonNull TextView yanyuan) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.author = author;
    this.bannerContainer = bannerContainer;
    this.etFbplun = etFbplun;
    this.ivBack = ivBack;
    this.ivManager = ivManager;
    this.ivManhua = ivManhua;
    this.ivVidzan = ivVidzan;
    this.llBottom = llBottom;
    this.manhuaInfo = manhuaInfo;
    this.manhuaTab = manhuaTab;
    this.pbLoadingManhuaactivity = pbLoadingManhuaactivity;
    this.rlLoading = rlLoading;
    this.rlRepay = rlRepay;
    this.rlTitle = rlTitle;
    this.tvChangeline = tvChangeline;
    this.tvFav = tvFav;
    this.tvJuqing = tvJuqing;
    this.tvNum = tvNum;
    this.tvNumHua = tvNumHua;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.vpmanhua = vpmanhua;
    this.vvFgx = vvFgx;
    this.yanyuan = yanyuan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManHuaBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManHuaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root rather than the parent; the addView
    // below performs the requested attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_man_hua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManHuaBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; id keeps the one to report if it is missing.
    int id;
    // A break from any check below skips the return and lands on the throw, with id still set to
    // the lookup that failed; lookups after it never run.
    missingId: {
      // Each findChildViewById result is cast to the declared type at the assignment, so a view of
      // the wrong class at an id fails with ClassCastException rather than with the missing-view
      // error below.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      ATNativeAdView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.et_fbplun;
      TextView etFbplun = ViewBindings.findChildViewById(rootView, id);
      if (etFbplun == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_manager;
      ImageView ivManager = ViewBindings.findChildViewById(rootView, id);
      if (ivManager == null) {
        break missingId;
      }

      id = R.id.iv_manhua;
      ImageView ivManhua = ViewBindings.findChildViewById(rootView, id);
      if (ivManhua == null) {
        break missingId;
      }

      id = R.id.iv_vidzan;
      ImageView ivVidzan = ViewBindings.findChildViewById(rootView, id);
      if (ivVidzan == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.manhua_info;
      RelativeLayout manhuaInfo = ViewBindings.findChildViewById(rootView, id);
      if (manhuaInfo == null) {
        break missingId;
      }

      id = R.id.manhuaTab;
      SlidingTabLayout manhuaTab = ViewBindings.findChildViewById(rootView, id);
      if (manhuaTab == null) {
        break missingId;
      }

      id = R.id.pb_loading_manhuaactivity;
      ProgressBar pbLoadingManhuaactivity = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingManhuaactivity == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_repay;
      RelativeLayout rlRepay = ViewBindings.findChildViewById(rootView, id);
      if (rlRepay == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_changeline;
      TextView tvChangeline = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeline == null) {
        break missingId;
      }

      id = R.id.tv_fav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tv_juqing;
      TextView tvJuqing = ViewBindings.findChildViewById(rootView, id);
      if (tvJuqing == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_num_hua;
      TextView tvNumHua = ViewBindings.findChildViewById(rootView, id);
      if (tvNumHua == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vpmanhua;
      ViewPager vpmanhua = ViewBindings.findChildViewById(rootView, id);
      if (vpmanhua == null) {
        break missingId;
      }

      id = R.id.vv_fgx;
      View vvFgx = ViewBindings.findChildViewById(rootView, id);
      if (vvFgx == null) {
        break missingId;
      }

      id = R.id.yanyuan;
      TextView yanyuan = ViewBindings.findChildViewById(rootView, id);
      if (yanyuan == null) {
        break missingId;
      }

      // Runs only after all twenty-five lookups are non-null; the layout's top view must be a
      // RelativeLayout for this cast.
      return new ActivityManHuaBinding((RelativeLayout) rootView, appbar, author, bannerContainer,
          etFbplun, ivBack, ivManager, ivManhua, ivVidzan, llBottom, manhuaInfo, manhuaTab,
          pbLoadingManhuaactivity, rlLoading, rlRepay, rlTitle, tvChangeline, tvFav, tvJuqing,
          tvNum, tvNumHua, tvState, tvTitle, vpmanhua, vvFgx, yanyuan);
    }
    // If, say, tv_fav is absent while everything before it was found, id is R.id.tv_fav here and
    // the message ends with that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
