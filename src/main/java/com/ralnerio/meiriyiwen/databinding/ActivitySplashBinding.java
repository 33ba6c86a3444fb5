/*
 * Exposes a RelativeLayout as the ViewBinding root; getRoot returns the public, non-final rootView
 * field, which nothing here assigns.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
