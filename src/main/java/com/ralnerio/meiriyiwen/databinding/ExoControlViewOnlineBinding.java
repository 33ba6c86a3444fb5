/*
 * Exposes a FrameLayout as the ViewBinding root; getRoot returns the public rootView field, which
 * stays unassigned by anything in this class.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExoControlViewOnlineBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
