/*
 * Exposes a LinearLayout as the ViewBinding root; getRoot simply returns the public rootView
 * field, which nothing here ever assigns.
 */
package com.ralnerio.meiriyiwen.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DownloadConfirmDialogBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
